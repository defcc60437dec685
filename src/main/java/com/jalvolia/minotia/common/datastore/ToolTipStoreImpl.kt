/*
 * Persists tooltip flags as booleans in a Preferences DataStore and exposes each as a Flow read by
 * key. The nullable flows emit null until their key has been written. The headshot tooltip flow
 * combines three of these flags. markPickableCardToolTipAsSeen writes the tapped flag at most
 * once, after which that combined flow stays false.
 */
package com.jalvolia.minotia.common.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.jalvolia.minotia.common.util.DispatcherProvider
import androidx.datastore.preferences.preferencesDataStore as createPreferencesDataStore
import com.jalvolia.minotia.common.util.readPreferenceFlow
import com.jalvolia.minotia.common.util.updatePreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal class ToolTipStoreImpl(private val context: Context) : ToolTipStore {

    private companion object {
        /**
         * Declared in the companion so all instances share one DataStore for this file name, since
         * DataStore forbids several active instances on the same file.
         */
        val Context.dataStore: DataStore<Preferences> by createPreferencesDataStore(
            "tooltipsSetting"
        )
    }

    override val isFirstInstallLaunch: Flow<Boolean?> =
        getBooleanPreferenceKey("is_first_install_launch")

    /**
     * Not part of the interface; used by the combined headshot flow and by
     * markPickableCardToolTipAsSeen.
     */
    val hasTappedOnPlayerHeadshot: Flow<Boolean?> =
        getBooleanPreferenceKey("has_tapped_on_player_headshot")

    override val isFirstTimeSeeingLiveBonusPayoutTooltip: Flow<Boolean?> =
        getBooleanPreferenceKey("is_first_time_seeing_live_bonus_payout_tooltip")

    override val isFirstTimeSeeingRecentBonusPayoutTooltip: Flow<Boolean?> =
        getBooleanPreferenceKey("is_first_time_seeing_recent_bonus_payout_tooltip")

    override val isFirstTimeSeeingOwnershipTooltip: Flow<Boolean?> =
        getBooleanPreferenceKey("is_first_time_seeing_ownership_tooltip")

    /**
     * Re-emits whenever any of the three flags changes. Install-launch false, tapped null and seen
     * null gives true; install-launch null gives false, because it must be explicitly false.
     */
    override val showPlayerHeadshotTooltip: Flow<Boolean> = combine(
        isFirstInstallLaunch,
        hasTappedOnPlayerHeadshot,
        getBooleanPreferenceKey("has_seen_player_headshot_tooltip")
    ) {
            isFirstInstallLaunch, hasTappedOnPlayerHeadshot, hasSeenPlayerHeadshotTooltip ->
        isFirstInstallLaunch == false && hasTappedOnPlayerHeadshot != true && hasSeenPlayerHeadshotTooltip != true
    }

    override val hasSeenPromoMarketsTooltip: Flow<Boolean?> =
        getBooleanPreferenceKey("has_seen_promo_markets_tooltip")

    override val hasSeenPrizingSummaryTooltip: Flow<Boolean?> =
        getBooleanPreferenceKey("has_seen_prizing_summary_tooltip")

    override val hasSeenPayoutTrackerTooltip: Flow<Boolean?> =
        getBooleanPreferenceKey("has_seen_payout_tracker_tooltip")

    /**
     * The key is stored as given, so it must match the names the flows read.
     */
    override suspend fun setPreference(key: String, value: Boolean) {
        context.dataStore.updatePreference(key, value, Boolean::class)
    }

    override suspend fun markPickableCardToolTipAsSeen() {
        // Collect never completes for a DataStore flow, so only the current value is read.
        withContext(DispatcherProvider.io()) {
            // Marks the headshot as tapped while it has never been stored
            hasTappedOnPlayerHeadshot.first().let {
                // Writes only while unset.
                if (it == null) {
                    setPreference("has_tapped_on_player_headshot", true)
                }
            }
        }
    }

    /**
     * Returns a live flow for the key, not a key object.
     */
    private fun getBooleanPreferenceKey(key: String): Flow<Boolean?> {
        return context.dataStore
            .readPreferenceFlow(key, Boolean::class)
    }
}
