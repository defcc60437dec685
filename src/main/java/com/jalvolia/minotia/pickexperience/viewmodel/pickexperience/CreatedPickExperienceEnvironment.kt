/*
 * Implements PickExperienceEnvironment by forwarding almost every member to d, keeping only the
 * coroutine scope itself. Function-typed members fall into two kinds: some wrap a call to d in a
 * fresh lambda, and others hand back d's own function or flow object unchanged. The class also
 * builds the default starting state. It also assembles the middleware list, sharing the one scope
 * and pick slip manager among the middlewares that take them.
 */
package com.jalvolia.minotia.pickexperience.viewmodel.pickexperience

import android.content.Intent
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.minotia.model.frc.DialogConfig
import com.minotia.model.frc.LocationConfig
import com.minotia.model.frc.PickSlipConfig
import com.jalvolia.minotia.common.model.frc.PromotionsConfig
import com.minotia.model.frc.RemainingPlayConfig
import com.minotia.model.frc.SportPillsConfig
import com.jalvolia.minotia.common.model.frc.v2.LateEntryConfig
import com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware.createPickExperienceApiMiddleware
import com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware.createReusePicksMiddleware
import com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware.duplicatePickMiddleware
import com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware.pickSlipCoroutineMiddleware
import com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware.rulesApiMiddleware
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.E_2
import kotlinx.coroutines.flow.D_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.x_2
import loading.LoadingState
import pickexperiencestate.ButtonsState
import pickexperiencestate.ContestFillRateState
import pickexperiencestate.CxOutageBannerState
import pickexperiencestate.GameSelectionState
import pickexperiencestate.GameSelectorState
import pickexperiencestate.LineupState
import pickexperiencestate.LineupState2
import pickexperiencestate.PickExperienceState
import pickexperiencestate.PickFilterState
import pickexperiencestate.UserState
import redux.Store
import uistate.BannerState
import uistate.EntrySuggestionState
import uistate.Money
import uistate.PaymentState
import uistate.ToolTipList
import user.CurrentUser

/**
 * The same scope is exposed as the environment scope and passed to the api, pick slip, rules and
 * duplicate pick middlewares.
 */
class CreatedPickExperienceEnvironment(
    override val scope: CoroutineScope,
    val d: PickExperienceEnvironmentFactory
) : PickExperienceEnvironment {

    override fun getLoginIntent() = d.getLoginIntent()

    override fun getLogoutIntent() = d.getLogoutIntent()

    /**
     * Each read builds a new lambda that forwards the intent to d only when it is invoked.
     */
    override val handleLoginIntent: (Intent) -> Unit
        get() = { d.handleLoginIntent(it) }

    override fun requestPermissions(
        permissions: List<MinoTiaPermissions>,
        flow: CoreFlow
    ): Unit = d.requestPermissions(permissions, flow)

    /**
     * The returned function calls d on every invocation, so callers get the config as it is when
     * they invoke it, not when fetchPromotionsConfig was called.
     */
    override fun fetchPromotionsConfig(): () -> PromotionsConfig {
        return { d.fetchPromotionsConfig() }
    }

    /**
     * A null from d is passed through as is; callers decide what an unknown permission state
     * means.
     */
    override fun hasPermission(permission: MinoTiaPermissions): Boolean? {
        return d.hasPermission(permission)
    }

    /**
     * Unlike handleLoginIntent, this returns d's own function object rather than wrapping it.
     */
    override val onRetry: () -> Unit
        get() = d.onRetry

    override val authSessionManager: AuthSessionManager
        get() = d.authSessionManager

    override fun refresh() {
        d.refresh()
    }

    override fun setLoading(isLoading: Boolean) {
        d.setLoading(isLoading)
    }

    /**
     * Both fetch functions defer to d at call time, as fetchPromotionsConfig does.
     */
    override val fetchPickSlipConfig: () -> PickSlipConfig
        get() = { d.fetchPickSlipConfig() }

    override val fetchLocationConfig: () -> LocationConfig
        get() = { d.fetchLocationConfig() }

    /**
     * Nothing is cached: every read of dialogConfig, and likewise remainingPlayConfig, calls d
     * again.
     */
    override val dialogConfig: DialogConfig
        get() = d.fetchDialogConfig()

    override val remainingPlayConfig: RemainingPlayConfig
        get() = d.remainingPlayConfig()

    /**
     * pickActionDispatcher and eventDispatcher share the type (E_2) -> Unit but come from separate
     * members of d.
     */
    override val pickActionDispatcher: (E_2) -> Unit
        get() = d.pickActionDispatcher

    /**
     * Suspends for exactly as long as d.runSuspendAction does.
     */
    override suspend fun runSuspendAction() {
        d.runSuspendAction()
    }

    override val fetchSportPillsConfig: () -> SportPillsConfig
        get() = d.fetchSportPillsConfig

    /**
     * Names differ from d's: enabledFlow comes from fetchSwitchFlow and booleanFlow from
     * fetchInfoFlow.
     */
    override val enabledFlow: Flow<Boolean>
        get() = d.fetchSwitchFlow

    /**
     * Returns d's stored function directly, whereas fetchPromotionsConfig wraps a call in a new
     * lambda.
     */
    override fun lateEntryConfig(): () -> LateEntryConfig {
        return d.lateEntryConfig
    }

    override val booleanFlow: Flow<Boolean>
        get() = d.fetchInfoFlow

    override val navigationFlow: Flow<Triple<Boolean, String, CoreFlow>>
        get() = d.fetchNavigationFlow

    override val currentUserFlow: Flow<CurrentUser>
        get() = d.fetchCurrentUserFlow

    override val fetchUrl: () -> String
        get() = d.fetchUrl

    override val eventDispatcher: (E_2) -> Unit
        get() = d.eventDispatcher

    override val remainingTimeFlow: D_2<Long>
        get() = d.remainingTimeFlow

    override val elapsedFlow: D_2<Long>
        get() = d.elapsedFlow

    /**
     * The lambda is created once at construction, but each call asks d for the current user again;
     * when there is no user it returns null.
     */
    override val lastLogin: () -> ZonedDateTime? = {
        d.fetchCurrentUser()?.lastLoginAsZonedDateTime
    }
    override val stringFlow: Flow<String>
        get() = d.stringFlow

    /**
     * The URL template is read from d on each call, and every occurrence of each placeholder is
     * replaced. For example, ".../{PickGroupId}/{PickableId}/{PickableMarketId}" with "g1", "p2",
     * "m3" gives ".../g1/p2/m3". Any placeholder missing from the template is left as it is.
     */
    override fun fetchBasePickableCardUrl(): (String, String, String) -> String = { pickGroupId, pickableId, pickableMarketId ->
        d.fetchBasePickableCardUrl()
            .replace("{PickGroupId}", pickGroupId)
            .replace("{PickableId}", pickableId)
            .replace("{PickableMarketId}", pickableMarketId)
    }

    /**
     * Works like lastLogin but reads the user's last logout time.
     */
    override val lastLogout: () -> ZonedDateTime? = {
        d.fetchCurrentUser()?.lastLogoutAsZonedDateTime
    }

    override val tickFlow: x_2<Long>
        get() = d.tickFlow

    /**
     * Builds a new state on every call: loading is off, the user is a default CurrentUser, and the
     * strings are empty. The bonus is Money(0), the lists and maps are empty, the optional fields
     * are null, and isInitialized is false until later actions fill them in.
     */
    override fun createInitialState(): PickExperienceState =
        PickExperienceState(
            lineupState = LineupState(),
            lineupState2 = LineupState2(),
            pickFilterState = PickFilterState(),
            gameSelectionState = GameSelectionState(),
            buttonsState = ButtonsState(),
            gameSelectorState = GameSelectorState(),
            entrySuggestionState = EntrySuggestionState(),
            loadingState = LoadingState(false),
            currentUser = UserState(CurrentUser()),
            paymentState = PaymentState(),
            cxOutageBannerState = CxOutageBannerState(null),
            contestBonus = Money(0),
            promotions = emptyList(),
            contestId = "",
            rulesUrl = "",
            term = "",
            promosDetails = mapOf(),
            remainingPlayState = null,
            remainingPlayData = null,
            contestFillRateState = ContestFillRateState(),
            hasDraftView = false,
            toolTipList = ToolTipList(),
            bannerState = BannerState(),
            contestList = listOf(),
            sameDayContestCutoffTime = null,
            message = "",
            isInitialized = false
        )

    // Base middlewares followed by the api, pick slip, rules, duplicate pick and reuse picks middlewares.
    override fun getMiddleware(store: Store) =
        d.baseMiddlewares +
            createPickExperienceApiMiddleware(store, d.pusherClient, scope, d.apiService) +
            pickSlipCoroutineMiddleware(
                store,
                d.pickSlipManager,
                scope,
                d.fetchPickSlipUrl,
                d.fetchEntryUrl,
                d.fetchLobbyUrl,
                d.isPickSlipEnabled,
                { d.setLoading(true) },
                d.pickSlipCallback
            ) +
            rulesApiMiddleware(store, d.rulesService, scope, d.fetchUrl, d.fetchCxOutageConfig) +
            duplicatePickMiddleware(d.pickSlipManager, store, scope) +
            createReusePicksMiddleware()
}
