/*
 * Gathers what the My Picks store and its sheets read from the rest of the app. Remote configs are
 * fetched from the feature flag manager on every call or getter access, so callers see the current
 * values and never a copy taken at construction. Live values arrive as flows: a ticker every
 * second, connectivity, the wallet balance, the employee-play switch and permission check results.
 * Several members are second names for others under the names the submit sheet uses (balance,
 * currentTime, permissionCheck, contestPayoutTableConfig). The one piece of state held here is
 * hasShownPayoutTrackerTooltip, which lasts as long as the instance.
 */
package com.jalvolia.minotia.mypicks.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.common.util.DispatcherProvider
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.middleware.createMyPicksApiMiddleware
import com.jalvolia.minotia.tracking.TrackingCoordinator
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.minotia.tracking.createTrackingMiddleware
import com.jalvolia.pubsub.clients.PusherClient
import com.minotia.api.MinoTiaEntryService
import com.minotia.model.frc.ContestPayoutTableConfig
import com.minotia.model.frc.PlayerOwnershipConfig
import com.minotia.webview.WebViewConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import com.jalvolia.minotia.common.model.frc.EarlyPayoutConfig
import com.jalvolia.minotia.common.model.frc.v2.DNPPolicyConfig
import com.minotia.model.frc.PrizingPendingToolTipConfig
import com.minotia.ui.util.TickerProvider
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** What the My Picks store takes from the rest of the app. */
class MyPicksEnvironment @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userAuthSystem: UserAuthSystem,
    private val featureFlags: FrcFeatureFlagManager,
    private val entryService: MinoTiaEntryService,
    private val trackingCoordinator: TrackingCoordinator,
    authSessionManager: AuthSessionManager,
    val pusherClient: PusherClient,
    private val permissionsCheck: com.jalvolia.minotia.permissions.redux.PermissionsCheck,
    private val appConfigSystem: com.jalvolia.minotia.appconfig.AppConfigSystem,
    private val tokenWalletSystem: com.minotia.finplat.redux.TokenWalletSystem,
) {
    /** The services the store's tracking middlewares report to. */
    class Dependencies(val authTracker: AuthSessionManager)

    /**
     * Built once, from the injected session manager, which is kept nowhere else in this class.
     */
    val dependencies = Dependencies(authSessionManager)

    /** Runs the store's background work. */
    val dispatcher = DispatcherProvider.dispatcher()

    /**
     * A lambda, not a value, so each call fetches the config anew; null when the remote config has
     * none.
     */
    val fetchContestPayoutTableConfig: () -> ContestPayoutTableConfig? =
        { featureFlags.getConfig(ContestPayoutTableConfig::class.java, "ContestPayoutTableConfig") }

    /**
     * Also fetches anew on each invoke, and is null when absent.
     */
    val fetchPlayerOwnershipConfig: () -> PlayerOwnershipConfig? =
        { featureFlags.getConfig(PlayerOwnershipConfig::class.java, "PlayerOwnershipConfig") }

    /**
     * A new MyPicksState with its defaults on each call.
     */
    fun initialState() = MyPicksState()

    /** The DNP (did not play) policy: whether the cards show voided picks, and its message. */
    fun getDnpPolicyConfig(): DNPPolicyConfig? = featureFlags.getConfig(DNPPolicyConfig::class.java, "DNPPolicyConfig")

    /** Early payout (payout tracker, prizing tags); off when the remote config has none. */
    fun getEarlyPayoutConfig(): EarlyPayoutConfig =
        featureFlags.getConfig(EarlyPayoutConfig::class.java, "EarlyPayoutConfig") ?: EarlyPayoutConfig()

    /** The remote texts of the prizing- and payout-pending dialogs; their defaults when null. */
    val prizingPendingToolTipConfig: PrizingPendingToolTipConfig?
        get() = featureFlags.getConfig(PrizingPendingToolTipConfig::class.java, "PrizingPendingToolTipConfig")

    /** The time each second, shared by the lineup cards' start-time countdowns while one shows. */
    val lineupCardConfig: SharedFlow<Long> =
        TickerProvider().tickerFlow.shareIn(CoroutineScope(dispatcher), SharingStarted.WhileSubscribed())

    /**
     * The ownership tooltip was dismissed. The store's RemoveToolTipAction hides it; no tooltip
     * store keeps it across runs, so nothing is written.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onOwnershipToolTipDismissed(scope: CoroutineScope) = Unit

    /** True once the payout tracker's tooltip was shown on this run. */
    val hasShownPayoutTrackerTooltip = MutableStateFlow(false)

    /** The payout tracker's tooltip was shown: it is not shown again on this run. */
    fun onPayoutTrackerTooltipShown(scope: CoroutineScope) {
        // The emit runs in a coroutine on the caller's scope, so the flag does not change if that
        // scope is already cancelled. Because it is a StateFlow, a second call gives collectors no
        // new value.
        scope.launch { hasShownPayoutTrackerTooltip.emit(true) }
    }

    /** The remote setting of late entries (off when absent). */
    fun lateEntryConfig() = featureFlags.getConfig(com.jalvolia.minotia.common.model.frc.v2.LateEntryConfig::class.java, "LateEntryConfig") ?: com.jalvolia.minotia.common.model.frc.v2.LateEntryConfig()

    /** The remote web-view config (its embedded sweat-experience pages), the defaults when there is none. */
    fun webViewConfig(): WebViewConfig = featureFlags.getConfig(WebViewConfig::class.java, "WebViewConfig") ?: WebViewConfig()

    /** Null while the sign-in state is not known yet. */
    fun isLoggedIn(): Boolean? = userAuthSystem.userAuthState.value.authentication?.isAuthenticated()

    /**
     * The device clock at the moment of each call.
     */
    fun currentTime() = Date()

    /**
     * The middlewares that call the back end, running their calls on [scope], and the one that
     * hands the store's tracking events to the app's tracking.
     */
    fun createMiddleware(scope: CoroutineScope) = listOf(
        createMyPicksApiMiddleware(entryService, scope),
        com.jalvolia.minotia.mypicks.redux.middleware.createPlayForMoreMiddleware(entryService, scope),
        createTrackingMiddleware<Any>(trackingCoordinator),
    )

    /** True while the device has a network, false when it loses it. */
    fun onlineStatusFlow(): Flow<Boolean> = callbackFlow {
        // A cold flow, so each collector looks up the service and registers its own callback.
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The callbacks use non-suspending trySend, because they run outside the flow's coroutine;
        // a value that cannot be sent is dropped.
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { trySend(true) }
            override fun onLost(network: Network) { trySend(false) }
        }
        // Follows only the system's default network. When one exists at registration, onAvailable
        // fires at once, so the first value is true. When none exists, nothing is emitted until
        // one appears.
        connectivity.registerDefaultNetworkCallback(callback)
        // Keeps the callback registered until the collector stops, then unregisters it. The
        // distinctUntilChanged below turns repeated states into one value, e.g. true, true becomes
        // one true.
        awaitClose { connectivity.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    // play for more: what its sheets read beside the store
    fun payoutRangeConfig(): com.minotia.model.frc.PayoutRangeConfig? =
        featureFlags.getConfig(com.minotia.model.frc.PayoutRangeConfig::class.java, "PayoutRangeConfig")

    /**
     * Null when the remote config has none.
     */
    fun estimatedPrizingDialogContentConfig(): com.minotia.model.frc.EstimatedPrizingDialogContentConfig? =
        featureFlags.getConfig(com.minotia.model.frc.EstimatedPrizingDialogContentConfig::class.java, "EstimatedPrizingDialogContentConfig")

    /** The user's cash and bonus balance as the token wallet holds it. */
    val userFlow: Flow<com.jalvolia.minotia.pickexperience.viewmodel.pickslip.UserState> =
        tokenWalletSystem.userTokenWallet().stateFlow.map { com.jalvolia.minotia.pickexperience.viewmodel.pickslip.UserState(it.cash, bonusBalance = it.totalBonusIssuedAmount) }

    /** Whether employees may enter (the app config's switch); their entries skip the permission check. */
    val isEmployeePlayEnabled: Flow<Boolean> = appConfigSystem.store.stateFlow.map { it.appConfig.isEmployeePlayEnabled }

    /** The last permission check's result: passed, the message to show, and its flow. */
    val permissionCheckResult: Flow<Triple<Boolean, String, com.jalvolia.minotia.CoreFlow>?> get() = permissionsCheck.result

    /**
     * Acts on the same permissionsCheck whose result both permissionCheckResult and
     * permissionCheck expose.
     */
    fun clearPermissionCheckResult() = permissionsCheck.clearResult()

    /** Checks [permissions] for the flow [flow]; the result comes in [permissionCheckResult]. */
    fun startCoreFlow(permissions: Set<com.jalvolia.minotia.MinoTiaPermissions>, flow: com.jalvolia.minotia.CoreFlow) =
        permissionsCheck.check(permissions.toList(), flow)

    // the pick slip submit sheet's reads
    /** The user's cash and bonus balance. */
    val balance get() = userFlow

    /** The payout ranges' remote config, as the submit sheet names it. */
    fun contestPayoutTableConfig() = payoutRangeConfig()

    /**
     * Fetched anew on each call; null when absent.
     */
    fun pickSlipConfig(): com.minotia.model.frc.PickSlipConfig? =
        featureFlags.getConfig(com.minotia.model.frc.PickSlipConfig::class.java, "PickSlipConfig")

    /**
     * The same flow as permissionCheckResult.
     */
    val permissionCheck get() = permissionCheckResult

    /** Checks [permissions] for the flow [flow]; the result comes in [permissionCheck]. */
    fun checkPermissions(permissions: List<com.jalvolia.minotia.MinoTiaPermissions>, flow: com.jalvolia.minotia.CoreFlow) =
        permissionsCheck.check(permissions, flow)

    /** The time each second (the submit sheet's countdown). */
    val currentTime: Flow<Long> get() = lineupCardConfig
}
