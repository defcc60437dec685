/*
 * Adapts a PickExperienceStateHolder to the PickExperienceEnvironment interface for the edit-picks
 * flow, taking every flow, config, callback and control from the holder except the dispatcher,
 * which is passed in directly. Members with getters re-read the holder on each access, so nothing
 * is cached here, while the config-style members hand back lambdas that call the holder's
 * providers only when invoked. initialState builds an EDIT_PICKS state from default sub-states,
 * and createMiddlewares joins the holder's base middlewares with API, pick-slip and edit-picks
 * middlewares that all share the supplied scope. All shared state therefore lives in the holder,
 * and this class holds no state of its own beyond its two constructor values.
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
 * Edit Picks environment backed by [stateHolder].
 * 
 * @property dispatcher CoroutineDispatcher for ViewModelScope
 * @property stateHolder State holder supplying flows, configs and callbacks
 */
class EditPicksEnvironment(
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
     * Unlike the getter-backed members, this lambda is assigned once at construction, but it calls
     * jweProvider on every invocation, so each call sees whatever the provider returns at that
     * moment.
     */
    override val lastLogout: () -> ZonedDateTime? = { stateHolder.jweProvider()?.lastLogoutAsZonedDateTime }
    
    override val visibilityFlow get() = stateHolder.visibilityFlow
    override val countdownFlow get() = stateHolder.countdownFlow
    override val pollingFlow get() = stateHolder.pollingFlow
    
    // Permissions
    override fun hasPermission(permission: MinoTiaPermissions): Boolean? = 
        stateHolder.hasPermission(permission)
    /**
     * The holder's requestPermissions result is returned as is, and hasPermission above also
     * passes the holder's null through rather than mapping it to false.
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
     * Each read of this property builds a fresh lambda, and the provider runs only when that
     * lambda is invoked, so a caller gets the config current at invocation time, not at read time.
     */
    override val outPlayersConfig: () -> OutPlayersConfig
        get() = { stateHolder.outPlayersConfigProvider() }
    override val fetchPickSlipConfig: () -> PickSlipConfig
        get() = { stateHolder.pickSlipConfigProvider() }
    /**
     * Unlike the lambda-returning configs, this getter calls remainingPlayConfig() itself, so
     * every read invokes the provider and yields its value rather than a function.
     */
    override val remainingPlayConfig get() = stateHolder.remainingPlayConfig()
    override val fetchEstimatedPrizingDialogContentConfig: () -> EstimatedPrizingDialogContentConfig
        get() = { stateHolder.estimatedPrizingConfigProvider() }
    override val fetchPayoutRangeConfig: () -> PayoutRangeConfig
        get() = { stateHolder.payoutRangeConfigProvider() }
    /**
     * Like remainingPlayConfig, the provider is called on each read of the property.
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
    
    // Auth callbacks
    override val loginIntent get() = stateHolder.loginIntent()
    override val logoutIntent get() = stateHolder.logoutIntent()
    /**
     * The Intent is handed to the holder unchanged; a new lambda is created on every read.
     */
    override val handleLoginIntent: (Intent) -> Unit
        get() = { intent: Intent -> stateHolder.handleLoginIntent(intent) }
    
    // Controls
    override fun setBusy(busy: Boolean) = stateHolder.setBusy(busy)
    override fun triggerRefresh() = stateHolder.triggerRefresh()
    /**
     * triggerRefresh can be called from ordinary code, while refresh must run inside a coroutine
     * because it is a suspend function that awaits the holder's refresh.
     */
    override suspend fun refresh() = stateHolder.refresh()
    
    // Location config
    override fun fetchLocationConfig(): () -> LocationConfig = { stateHolder.locationConfigProvider() }
    
    // Auth tracking
    override val authTracker get() = stateHolder.authTracker
    
    // Fresh state for the edit-picks flow
    override fun initialState(): PickExperienceState = PickExperienceState(
        PickExperienceType.EDIT_PICKS,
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
     * Create middlewares for EDIT_PICKS.
     * 
     * @param scope scope for middleware creation
     * @return List of base + API + pick slip + edit picks middlewares
     */
    override fun createMiddlewares(scope: z_2): List<Any> {
        // The holder's base middlewares come first, and the API, pick-slip and edit-picks
        // middlewares are appended in that order. Every created middleware receives the same
        // scope, the pick-slip and edit-picks ones share the holder's entryService, and the API
        // and edit-picks ones share its apiClient. A new list is built on every call.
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
            // EDIT_PICKS-specific middleware
            com.jalvolia.minotia.redux.pickexperience.middleware.createEditPicksMiddleware(
                scope = scope,
                entryService = stateHolder.entryService,
                apiClient = stateHolder.apiClient
            )
    }
}
