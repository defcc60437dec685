/*
 * Lists the play-for-more analytics event actions, each exposing its string through str as a
 * TrackingAction. The last three strings equal those of MyPicksEventAction constants, and the
 * success and failure strings add a _submission suffix the constant names lack.
 */
package com.jalvolia.minotia.mypicks.redux.tracking

import com.jalvolia.minotia.tracking.common.TrackingAction as EventAction

enum class PlayForMoreEventAction(override val str: String) : EventAction {
    LOAD_PLAY_FOR_MORE("load_play_for_more"),
    SUCCESSFUL_PLAY_FOR_MORE("successful_play_for_more_submission"),
    FAILED_PLAY_FOR_MORE("failed_play_for_more_submission"),
    CLICK_CUSTOM_AMOUNT("click_custom_amount"),
    CLICK_PRESET_AMOUNT("click_preset_amount"),
    CLICK_CONTINUE("click_continue"),
    CLICK_SUBMIT("click_submit"),
    CLICK_EXIT_PLAY_FOR_MORE("click_exit_play_for_more"),
    CLICK_BACK_FROM_FINALIZE("click_back_from_finalize"),
    CLICK_VIEW_CONTEST_BREAKDOWN("click_view_contest_breakdown"),
    CLICK_BACK_FROM_TOTAL_CONTEST("click_back_from_total_contest"),
    CLICK_CONTEST("click_contest"),
    CLICK_ENTRIES("click_entries")
}
