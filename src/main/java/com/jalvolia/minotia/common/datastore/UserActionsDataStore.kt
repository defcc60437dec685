/*
 * Declares persistence of one-time onboarding milestones: suspend calls record each milestone, and
 * matching Flows let screens react once it is recorded.
 */
package com.jalvolia.minotia.common.datastore

import kotlinx.coroutines.flow.Flow

/** Storage of notable user actions (FTUE completion, forced onboarding completion, the notification primer). */
interface UserActionsDataStore {
    suspend fun userHasSeenNotificationPrimer()
    fun didUserCompleteFTUE(): Flow<Boolean>
    fun didUserSeeNotificationPrimer(): Flow<Boolean>
    /**
     * One answer read at the moment of deciding, not a stream.
     */
    suspend fun shouldShowNotificationPrimerPostEntry(): Boolean
    suspend fun userCompletedForcedOnboarding()
    fun didUserCompleteForcedOnboarding(): Flow<Boolean>
    suspend fun userCompletedFTUE()
}
