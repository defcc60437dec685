/*
 * Exposes each flag as a flow, so screens react to changes; writes go through the suspend setters.
 */
package com.jalvolia.minotia.common.datastore

import kotlinx.coroutines.flow.Flow

/** The tooltips' seen / first-time flags stored on the device (null while a flag is unset). */
interface ToolTipStore {
    val isFirstInstallLaunch: Flow<Boolean?>
    val isFirstTimeSeeingLiveBonusPayoutTooltip: Flow<Boolean?>
    val isFirstTimeSeeingRecentBonusPayoutTooltip: Flow<Boolean?>
    val isFirstTimeSeeingOwnershipTooltip: Flow<Boolean?>
    /** Whether the pickable card (player headshot) tooltip is due. */
    val showPlayerHeadshotTooltip: Flow<Boolean>
    val hasSeenPromoMarketsTooltip: Flow<Boolean?>
    val hasSeenPrizingSummaryTooltip: Flow<Boolean?>
    val hasSeenPayoutTrackerTooltip: Flow<Boolean?>
    /**
     * Writes one flag, named by its key.
     */
    suspend fun setPreference(key: String, value: Boolean)
    /**
     * A separate setter that marks only the pickable card tooltip as seen.
     */
    suspend fun markPickableCardToolTipAsSeen()
}
