/*
 * Adapts a PickExperienceStateHolder to the PickExperienceEnvironment interface for the home
 * screen, taking every flow, config, callback and control from the holder except the dispatcher,
 * which is passed in directly. Getter-backed members re-read the holder on each access, and config
 * members return lambdas that defer the provider call until invoked. initialState starts a
 * HOME_SCREEN state from the same default sub-states the edit-picks environment uses.
 * createMiddlewares differs from edit picks: after the shared base, API and pick-slip middlewares
 * it appends outage and contest-fill-rate middlewares instead of an edit-picks one.
 */
package com.jalvolia.minotia.viewmodel.pickexperience

import android.content.Intent
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.minotia.model.frc.EstimatedPrizingDialogContentConfig
import com.minotia.model.frc.LocationConfig
import com.minotia.model.frc.OutPlayersConfig
import com.minotia.model.frc.PayoutRangeConfig
import com.minotia.model.frc.PickSlipConfig
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.z_2
import pickmodels.DialogState
import pickmodels.LoadNotificationsAction
import pickmodels.PickSlipDetails
import pickmodels.PickSlipLimits
import pickstate.ContestFillRate
import pickstate.ContestSelectionState
import pickstate.EntrySelection
import pickstate.FilterSelectionState
import pickstate.LeagueSelection
import pickstate.LineupSelectionState
import pickstate.LineupState
import pickstate.PickCounts
import pickstate.PickExperienceState
import pickstate.UserAccount
import pickstate.UserAccountState

/**
 * Home Screen environment backed by [stateHolder].
 * 
 * @property dispatcher CoroutineDispatcher for ViewModelScope
 * @property stateHolder State holder supplying flows, configs and callbacks
 */
class HomeScreenEnvironment(
    override val dispatcher: CoroutineDispatcher,
    private val stateHolder: PickExperienceStateHolder
) : PickExperienceEnvironment {
    
    // Authentication state
    override val enabledFlow get() = stateHolder.enabledFlow
    override val loadingFlow get() = stateHolder.loadingFlow
    override val retryAction get() = stateHolder.retryAction
    
    // User data
    override val pickFlow get() = stateHolder.pickFlow
    override val userIdFlow get() = stateHolder.userIdFlow
    override val userIdProvider get() = stateHolder.userIdProvider
    
    // Login/logout times read from the decoded JWE, null when none is available
    override val lastLogin: () -> ZonedDateTime? = { stateHolder.jweProvider()?.lastLoginAsZonedDateTime }
    /**
     * Assigned once at construction, yet jweProvider is called on every invocation, so a null from
     * the provider yields null here as well.
     */
    override val lastLogout: () -> ZonedDateTime? = { stateHolder.jweProvider()?.lastLogoutAsZonedDateTime }
    
    override val visibilityFlow get() = stateHolder.visibilityFlow
    override val countdownFlow get() = stateHolder.countdownFlow
    override val pollingFlow get() = stateHolder.pollingFlow
    
    // Permissions
    override fun hasPermission(permission: MinoTiaPermissions): Boolean? = 
        stateHolder.hasPermission(permission)
    /**
     * The holder's result is returned unchanged, and hasPermission above likewise keeps the
     * holder's null instead of turning it into false.
     */
    override fun requestPermissions(permissions: List<MinoTiaPermissions>, flow: CoreFlow) = 
        stateHolder.requestPermissions(permissions, flow)
    override val alertFlow get() = stateHolder.alertFlow
    
    // Ticker states
    override val tickerFlow get() = stateHolder.tickerFlow
    override val playingFlow get() = stateHolder.playingFlow
    
    // Configs
    override val sportPillsConfigProvider get() = stateHolder.sportPillsConfigProvider
    /**
     * A fresh lambda is built on each read, and the holder's provider is called only when it runs,
     * so the config comes from invocation time.
     */
    override val outPlayersConfig: () -> OutPlayersConfig
        get() = { stateHolder.outPlayersConfigProvider() }
    override val fetchPickSlipConfig: () -> PickSlipConfig
        get() = { stateHolder.pickSlipConfigProvider() }
    /**
     * Here the getter invokes the provider directly, so each read yields a value rather than a
     * deferred function.
     */
    override val remainingPlayConfig get() = stateHolder.remainingPlayConfig()
    override val fetchEstimatedPrizingDialogContentConfig: () -> EstimatedPrizingDialogContentConfig
        get() = { stateHolder.estimatedPrizingConfigProvider() }
    override val fetchPayoutRangeConfig: () -> PayoutRangeConfig
        get() = { stateHolder.payoutRangeConfigProvider() }
    /**
     * The provider is called on every read, as with remainingPlayConfig.
     */
    override val dialogConfig get() = stateHolder.dialogConfig()
    
    // Secondary callback
    override val secondaryCallback get() = stateHolder.secondaryCallback
    
    // Payout tooltip logic
    override val tooltipShownFlow get() = stateHolder.tooltipShownFlow
    override val payoutTooltipCallback get() = stateHolder.payoutTooltipCallback
    // Does nothing when no updater is set
    override val updateHasShownPayoutRangeToolTip: () -> Unit
        get() = { stateHolder.payoutTooltipUpdater?.invoke() }
    /**
     * Each call returns a new lambda, and the location config is fetched from the holder only when
     * that lambda runs.
     */
    override fun fetchLocationConfig(): () -> LocationConfig = { stateHolder.locationConfigProvider() }
    
    // Auth callbacks
    override val loginIntent get() = stateHolder.loginIntent()
    override val logoutIntent get() = stateHolder.logoutIntent()
    /**
     * The Intent goes to the holder unchanged; the lambda is recreated on each read.
     */
    override val handleLoginIntent: (Intent) -> Unit
        get() = { intent: Intent -> stateHolder.handleLoginIntent(intent) }
    
    // Controls
    override fun setBusy(busy: Boolean) = stateHolder.setBusy(busy)
    override fun triggerRefresh() = stateHolder.triggerRefresh()
    /**
     * refresh is a suspend function and needs a coroutine, while triggerRefresh can be called from
     * ordinary code.
     */
    override suspend fun refresh() = stateHolder.refresh()
    
    // Auth tracking
    override val authTracker get() = stateHolder.authTracker
    
    // Fresh state for the home screen flow
    override fun initialState(): PickExperienceState = PickExperienceState(
        PickExperienceType.HOME_SCREEN,
        ContestSelectionState(),
        EntrySelection(),
        UserAccountState(),
        LeagueSelection(),
        FilterSelectionState(),
        ContestFillRate(),
        DialogState(),
        PickSlipDetails(),
        LineupSelectionState(LineupState()),
        PickSlipLimits(),
        UserAccount(null),
        LoadNotificationsAction(),
        PickCounts(),
        false
    )
    
    /**
     * Create HomeScreen middlewares.
     * 
     * @param scope scope for middleware creation
     * @return List of base + API + pick slip + cxOutage + contestFillRate middlewares
     */
    override fun createMiddlewares(scope: z_2): List<Any> {
        // Order of the list: the holder's base middlewares, then API, pick-slip, outage and
        // contest-fill-rate middlewares, each built with the same scope. The outage middleware
        // reads the same userIdProvider this class exposes, and the pick-slip and fill-rate
        // middlewares share the holder's entryService. A new list is assembled on every call.
        return stateHolder.baseMiddlewares +
            com.jalvolia.minotia.redux.pickexperience.middleware.createPickExperienceApiMiddleware(
                stateHolder.apiClient,
                scope
            ) +
            com.jalvolia.minotia.redux.pickexperience.middleware.createPickSlipMiddleware(
                stateHolder.entryService,
                stateHolder.pickSlipSource,
                stateHolder.slipUserIdProvider,
                stateHolder.pickSlipEnabled,
                scope
            ) +
            com.jalvolia.minotia.redux.pickexperience.middleware.createCxOutageMiddleware(
                stateHolder.cxOutageDeps,
                stateHolder.userIdProvider,
                stateHolder.cxOutageConfigProvider,
                scope
            ) +
            com.jalvolia.minotia.redux.pickexperience.middleware.createContestFillRateMiddleware(
                stateHolder.entryService,
                scope
            )
    }
}
