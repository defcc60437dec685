/*
 * Gathers the lobby's outside inputs behind flows and getters: the site experience, the auth state
 * mapped to UserInfo, foreground returns, the permission check's results and employee play from
 * the app config store. The site experience is read once per collection, when a collector starts.
 * Remote configs are read from the feature flag manager on each call, some with code defaults. The
 * pickable card URL comes back as a function that reads the web view config anew each time it runs
 * and fills the template's three placeholders with the given ids. This class caches nothing, so
 * every call sees the current values.
 */
package com.jalvolia.minotia.pickexperience.viewmodel.pickexperience

import com.jalvolia.minotia.background.BackgroundedProvider
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.common.model.frc.PromotionsConfig
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.pickexperience.redux.pickexperience.UserInfo
import com.jalvolia.minotia.siteexp.SiteExperienceProvider
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.permissions.redux.PermissionsCheck
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * What the lobby screen reads beside its store: where the user plays, the latest signed-in user,
 * the promotions' remote config and the moments that call for a promotions refresh.
 */
class PickExperienceEnvironment @Inject constructor(
    userAuthSystem: UserAuthSystem,
    backgroundedProvider: BackgroundedProvider,
    private val siteExperienceProvider: SiteExperienceProvider,
    private val featureFlags: FrcFeatureFlagManager,
    private val permissionsCheck: PermissionsCheck,
    private val appConfigSystem: com.jalvolia.minotia.appconfig.AppConfigSystem,
) {
    /** The site experience the user plays in. */
    val location: Flow<String?> = flow { emit(siteExperienceProvider.siteExperience) }

    /** The signed-in user; a user still being fetched counts as a pending session. */
    val latestUser: Flow<UserInfo> = userAuthSystem.userAuthState.map {
        // With no user, userKey is null and isUserAvailable is false. isSessionPending follows
        // fetchingUser whether or not a user is present.
        UserInfo(userKey = it.user?.key, isUserAvailable = it.user != null, isSessionPending = it.fetchingUser)
    }

    /** Each return of the app to the foreground. */
    val promotionsRefreshTrigger: Flow<Long> = backgroundedProvider.backgrounded

    /** The last permission check's result: passed, the message to show, and its flow. */
    fun permissionCheck(): Flow<Triple<Boolean, String, CoreFlow>?> = permissionsCheck.result

    /** Checks [permission] for the flow [flowId]. */
    fun startFlow(permission: Set<MinoTiaPermissions>, flowId: CoreFlow) = permissionsCheck.check(permission.toList(), flowId)

    /**
     * The promotions config under its key; null when the flag manager returns none, since there is
     * no default here.
     */
    fun promotionsConfig(): PromotionsConfig? = featureFlags.getConfig(PromotionsConfig::class.java, "PromotionsConfig")

    /** How the league pills are laid out (the remote config's, the code's defaults otherwise). */
    fun sportPillsConfig(): com.minotia.model.frc.SportPillsConfig =
        featureFlags.getConfig(com.minotia.model.frc.SportPillsConfig::class.java, "SportPillsConfig") ?: com.minotia.model.frc.SportPillsConfig()
    // pick slip: what the review and submit sheets read
    fun payoutRangeConfig(): com.minotia.model.frc.PayoutRangeConfig? = featureFlags.getConfig(com.minotia.model.frc.PayoutRangeConfig::class.java, "PayoutRangeConfig")
    /**
     * Returned as read, with no default, so a null reaches the caller.
     */
    fun estimatedPrizingConfig(): com.minotia.model.frc.EstimatedPrizingDialogContentConfig? =
        featureFlags.getConfig(com.minotia.model.frc.EstimatedPrizingDialogContentConfig::class.java, "EstimatedPrizingDialogContentConfig")
    /**
     * Uses the same key the pick experience system reads for its dialog config.
     */
    fun dialogConfig(): com.minotia.model.frc.DialogConfig? = featureFlags.getConfig(com.minotia.model.frc.DialogConfig::class.java, "DialogConfig")
    /**
     * A default RemainingPlayConfig stands in for a missing one, so callers never get null.
     */
    fun remainingPlayFeature(): com.minotia.model.frc.RemainingPlayConfig =
        featureFlags.getConfig(com.minotia.model.frc.RemainingPlayConfig::class.java, "RemainingPlayConfig") ?: com.minotia.model.frc.RemainingPlayConfig()
    /**
     * Null when the flag manager has no entry for this key.
     */
    fun pickSlipConfig(): com.minotia.model.frc.PickSlipConfig? = featureFlags.getConfig(com.minotia.model.frc.PickSlipConfig::class.java, "PickSlipConfig")
    /**
     * The pickable card's URL for a pick group, pickable and market: the web view config's template
     * (the remote config's, the code's default otherwise) with its placeholders filled.
     */
    fun fetchBasePickableCardUrl(): (String, String, String) -> String = { pickGroupId, pickableId, pickableMarketId ->
        (featureFlags.getConfig(com.minotia.webview.WebViewConfig::class.java, "WebViewConfig") ?: com.minotia.webview.WebViewConfig()).embeddedConfig.pickableCard
            .replace("{PickGroupId}", pickGroupId)
            .replace("{PickableId}", pickableId)
            .replace("{PickableMarketId}", pickableMarketId)
    }
    /** Whether employees may enter (the app config's switch); their entries skip the permission check. */
    fun isEmployeePlayEnabled(): Flow<Boolean> = appConfigSystem.store.stateFlow.map { it.appConfig.isEmployeePlayEnabled }
    /** How long the last location check took; the app records none (as the header and onboarding hosts). */
    fun geolocationDuration(): Flow<Long> = kotlinx.coroutines.flow.flowOf(0L)
    /**
     * The permission checker's answer, passed through; its type allows null.
     */
    fun hasPermission(permission: MinoTiaPermissions): Boolean? = permissionsCheck.checkPermission(permission)
    /**
     * Clears the result held by the permissions check, the one permissionCheck exposes.
     */
    fun clearPermissionCheck() = permissionsCheck.clearResult()
}
