/*
 * A singleton, so the entry flow and stores it holds are shared by every screen that injects it.
 * Remote configs are read from the feature flag manager on each call. Those handed out as lambdas
 * are read only when the lambdas run, and the late entry config falls back to its defaults. The
 * wallet's cash and bonus come from the token wallet's state flow. The notification primer flags
 * come from the user actions store, and shouldPopNotificationPrimer waits on its calling thread
 * for that store's first value.
 */
package com.jalvolia.minotia.pickexperience.viewmodel.pickexperience

import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.common.model.pickslip.EnterPickSlipResponse
import com.jalvolia.minotia.pickexperience.model.pickexperience.PickExperienceConfig
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.minotia.model.frc.DialogConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * What the pick experience takes from the rest of the app: its first state, its remote config and
 * the entries placed from the pick slip.
 */
@Singleton
class PickExperienceSystem @Inject constructor(
    private val featureFlags: FrcFeatureFlagManager,
    private val tokenWalletSystem: com.minotia.finplat.redux.TokenWalletSystem,
    private val userActionsDataStore: com.jalvolia.minotia.common.datastore.UserActionsDataStore,
    /** The tooltips' flags stored on the device. */
    val toolTipStore: com.jalvolia.minotia.common.datastore.ToolTipStore,
) {

    /**
     * A shared flow with no replay: collectors get only entries emitted while they are collecting.
     */
    private val entries = MutableSharedFlow<EnterPickSlipResponse>()

    /**
     * Builds a fresh default state on every call; no instance is kept.
     */
    fun state() = PickExperienceState()

    /**
     * Null when the flag manager has no PickExperienceConfig.
     */
    fun pickExperienceConfig(): PickExperienceConfig? =
        featureFlags.getConfig(PickExperienceConfig::class.java, "PickExperienceConfig")

    /**
     * Read under the same key as the environment's dialogConfig, so both see one remote entry.
     */
    fun getDialogConfig(): DialogConfig? = featureFlags.getConfig(DialogConfig::class.java, "DialogConfig")

    /** The entries placed from the pick slip. */
    fun getEntryFlow(): Flow<EnterPickSlipResponse> = entries

    /** Called when the active picks change; the app keeps no game session to stop yet. */
    fun stopGame(contestId: Int, activePickIds: Set<Int>, isSubmitted: Boolean) = Unit

    // pick slip: what the success layover reads
    /** The remote setting of sharing an entry (null when absent). */
    fun shareEntryFirebaseConfig(): () -> com.jalvolia.minotia.common.model.frc.ShareEntryFirebaseConfig? =
        { featureFlags.getConfig(com.jalvolia.minotia.common.model.frc.ShareEntryFirebaseConfig::class.java, "ShareEntryConfig") }

    /** The remote setting of late entries (off when absent). */
    fun lateEntryConfig(): () -> com.jalvolia.minotia.common.model.frc.v2.LateEntryConfig =
        { featureFlags.getConfig(com.jalvolia.minotia.common.model.frc.v2.LateEntryConfig::class.java, "LateEntryConfig") ?: com.jalvolia.minotia.common.model.frc.v2.LateEntryConfig() }

    /** The user's cash balance as the token wallet holds it. */
    fun userFlow(): Flow<com.jalvolia.minotia.pickexperience.viewmodel.pickslip.UserState> =
        tokenWalletSystem.userTokenWallet().stateFlow.map { com.jalvolia.minotia.pickexperience.viewmodel.pickslip.UserState(it.cash, bonusBalance = it.totalBonusIssuedAmount) }

    /** Whether the notification primer is due after an entry. */
    suspend fun shouldShowNotificationPrimer(): Boolean = userActionsDataStore.shouldShowNotificationPrimerPostEntry()

    /** Whether the lobby pops the notification primer: until the user answers it (not now, or the permission granted). */
    fun shouldPopNotificationPrimer(): Boolean = runBlocking { !userActionsDataStore.didUserSeeNotificationPrimer().first() }

    /** Whether the user has answered the notification primer, as stored (it changes when they answer). */
    fun notificationPrimerAnswered(): Flow<Boolean> = userActionsDataStore.didUserSeeNotificationPrimer()
}
