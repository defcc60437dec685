/*
 * Keeps tooltip state as booleans in a preferences DataStore and exposes each one as a TooltipFlag
 * built from the store's data flow and a key name. Most flags come from createFlag, while
 * showTooltipFlag combines three of them through a condition function. Writes go through
 * saveToken, which accepts only names in the keys map. Two map entries, the out-player and
 * dg-picker names, have no flag here and can only be written.
 */
package com.jalvolia.minotia.tooltipflag

import android.content.Context

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore

class ToolTipStore (private val context: Context){
    companion object {
        /**
         * Declared in the companion so every ToolTipStore instance shares the one DataStore for
         * this file name.
         */
        private val Context.dataStore by preferencesDataStore(name = "tooltipsSetting")

        // Define preference keys
        private val keys = mapOf(
            "is_first_install_launch" to booleanPreferencesKey("is_first_install_launch"),
            "has_tapped_on_player_headshot" to booleanPreferencesKey("has_tapped_on_player_headshot"),
            "has_seen_player_headshot_tooltip" to booleanPreferencesKey("has_seen_player_headshot_tooltip"),
            "is_first_time_seeing_live_bonus_payout_tooltip" to booleanPreferencesKey("is_first_time_seeing_live_bonus_payout_tooltip"),
            "is_first_time_seeing_recent_bonus_payout_tooltip" to booleanPreferencesKey("is_first_time_seeing_recent_bonus_payout_tooltip"),
            "is_first_time_seeing_ownership_tooltip" to booleanPreferencesKey("is_first_time_seeing_ownership_tooltip"),
            "has_seen_out_player_tooltip" to booleanPreferencesKey("has_seen_out_player_tooltip"),
            "has_seen_dg_picker_tooltip" to booleanPreferencesKey("has_seen_dg_picker_tooltip"),
            "has_seen_prizing_summary_tooltip" to booleanPreferencesKey("has_seen_prizing_summary_tooltip"),
            "has_seen_payout_tracker_tooltip" to booleanPreferencesKey("has_seen_payout_tracker_tooltip")
        )
    }

    /**
     * Hands TooltipFlag the whole preferences data flow plus the key name, so the name must match
     * a keys entry for saveToken to ever change it.
     */
    private fun createFlag(key: String): TooltipFlag {
        return TooltipFlag(context.dataStore.data, key)
    }

    val firstInstallFlag: TooltipFlag = createFlag("is_first_install_launch")
    val tappedHeadshotFlag: TooltipFlag = createFlag("has_tapped_on_player_headshot")
    val liveBonusTooltipFlag: TooltipFlag = createFlag("is_first_time_seeing_live_bonus_payout_tooltip")
    val recentBonusTooltipFlag: TooltipFlag = createFlag("is_first_time_seeing_recent_bonus_payout_tooltip")
    val ownershipTooltipFlag: TooltipFlag = createFlag("is_first_time_seeing_ownership_tooltip")

    /**
     * Private because in this class it serves only as an input to showTooltipFlag.
     */
    private val seenHeadshotTooltipFlag: TooltipFlag = createFlag("has_seen_player_headshot_tooltip")
    /**
     * The three input flags must be declared above, because property initializers run in order.
     * Values can be null when unset. For example, first install false, headshot tap unset and
     * tooltip unset give true. An unset first-install value gives false, because null == false
     * fails.
     */
    val showTooltipFlag = TooltipFlag(
        flags = arrayOf(firstInstallFlag, tappedHeadshotFlag, seenHeadshotTooltipFlag),
        conditionFunction = { isFirstInstall, hasTappedHeadshot, hasSeenHeadshotTooltip ->
            isFirstInstall == false && hasTappedHeadshot != true && hasSeenHeadshotTooltip != true
        }
    )

    val prizingSummaryFlag: TooltipFlag = createFlag("has_seen_prizing_summary_tooltip")
    val payoutTrackerFlag: TooltipFlag = createFlag("has_seen_payout_tracker_tooltip")

    // Save preference values
    suspend fun saveToken(key: String, token: Boolean) {
        // An unknown key name is skipped silently, with nothing written and no error raised. A
        // known name is written inside a single edit call.
        keys[key]?.let { preferenceKey ->
            context.dataStore.edit { prefs ->
                prefs[preferenceKey] = token
            }
        }
    }
}
