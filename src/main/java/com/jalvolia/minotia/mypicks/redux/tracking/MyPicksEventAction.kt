/*
 * Lists the My Picks analytics event actions, each constant carrying through str the string it
 * exposes as a TrackingAction. Renaming a constant leaves its string alone, while editing a string
 * changes what every reader of str receives. Within this enum no two constants share a string, but
 * three strings (click_back_from_total_contest, click_contest and click_entries) also appear in
 * PlayForMoreEventAction.
 */
package com.jalvolia.minotia.mypicks.redux.tracking

import com.jalvolia.minotia.tracking.common.TrackingAction as EventAction

enum class MyPicksEventAction(override val str: String) : EventAction {
    LOAD_MY_PICKS("load_my_picks"),
    WITHDRAW_ENTRIES_SUCCESS("withdraw_entries_success"),
    WITHDRAW_ENTRIES_FAILED("withdraw_entries_failed"),
    CLICK_SPORT_PILL("click_sport_pill"),
    CLICK_INFORMATION_ICON("click_information_icon"),
    CLICK_FILTER_ICON("click_filter_icon"),
    CLICK_NEW_FILTER_OPTION("click_new_filter_option"),
    CLICK_SORT("click_sort"),
    CLICK_NEW_SORT("click_new_sort"),
    CLICK_UPCOMING("click_upcoming"),
    CLICK_LIVE("click_live"),
    CLICK_RECENT("click_recent"),
    CLICK_SEARCH_ICON("click_search_icon"),
    CLICK_PLAYER_SEARCH("click_player_search"),
    CLICK_START_MAKING_PICKS("click_start_making_picks"),
    CLICK_EXPAND_LINEUP_CELL("click_expand_lineup_cell"),
    /**
     * The constant shortens to INFO_ICON, but the string spells out information_icon, matching
     * CLICK_INFORMATION_ICON's string plus a _prizing suffix.
     */
    CLICK_INFO_ICON_PRIZING("click_information_icon_prizing"),
    CLICK_INFO_ICON_CONTEST_BREAKDOWN("click_information_icon_contest_breakdown"),
    CLICK_ESTIMATED_PRIZING_RANGE_INFO_ICON("click_estimated_prizing_range_info_icon"),
    CLICK_FINAL_PRIZING_INFO_ICON("click_final_prizing_info_icon"),
    /**
     * This exit string says average while the matching info-icon string above says estimated, so
     * searching one word finds only half of the pair.
     */
    CLICK_EXIT_AVERAGE_PRIZING_RANGE("click_exit_average_prizing_range"),
    CLICK_EXIT_FINAL_PRIZING("click_exit_final_prizing"),
    CLICK_PRIZING_PENDING_INFO_ICON("click_prizing_pending_info_icon"),
    CLICK_ATTENTION_NEEDED_INFO_ICON("click_attention_needed_info_icon"),
    CLICK_PAYOUT_PENDING_INFO_ICON("click_payout_pending_info_icon"),
    CLICK_EXIT_PRIZING_PENDING("click_exit_prizing_pending"),
    CLICK_EXIT_PAYOUT_PENDING("click_exit_payout_pending"),
    CLICK_WHATS_THIS("click_whats_this"),
    /**
     * The string spells what_is_this, unlike the whats_this in CLICK_WHATS_THIS's string.
     */
    CLICK_EXIT_WHATS_THIS_BONUS("click_exit_what_is_this_bonus"),
    CLICK_COLLAPSE_LINEUP_CELL("click_collapse_lineup_cell"),
    CLICK_TOTAL_CONTESTS("click_total_contests"),
    /**
     * This string, like those of CLICK_CONTEST and CLICK_ENTRIES below, equals a
     * PlayForMoreEventAction string, so str alone does not show which enum it came from.
     */
    CLICK_BACK_FROM_TOTAL_CONTEST("click_back_from_total_contest"),
    CLICK_CONTEST("click_contest"),
    CLICK_ENTRIES("click_entries"),
    CLICK_WITHDRAW_INFO_ICON("click_withdraw_info_icon"),
    CLICK_PLAY_FOR_MORE("click_play_for_more"),
    CLICK_EDIT_PICKS("click_edit_picks"),
    CLICK_UPDATE_LINEUP("click_update_lineup"),
    /**
     * The string is only click_learn_more, without the about-prizing part of the constant name.
     */
    CLICK_LEARN_MORE_ABOUT_PRIZING("click_learn_more"),
    CLICK_LINEUP("click_lineup"),
    CLICK_PICK6_TUTORIAL("click_pick6_tutorial"),
    CLICK_VIEW_EVERYONES_PICKS("click_view_everyones_picks"),
    CLICK_EXIT_PICK_DETAILS("click_exit_pick_details"),
    /**
     * These three breakdown strings end in _info_pop, which their constant names leave out.
     */
    CLICK_GOT_IT_CONTEST_BREAKDOWN("click_got_it_contest_breakdown_info_pop"),
    CLICK_CLOSE_CONTEST_BREAKDOWN("click_close_contest_breakdown_info_pop"),
    CLICK_DISMISS_CONTEST_BREAKDOWN("click_dismiss_contest_breakdown_info_pop"),
    // The events of the tracking middleware's reuse, void-policy, bonus and payout sections, named
    // after their constants.
    CLICK_REUSE_PICKS("click_reuse_picks"),
    /**
     * The void-policy events split by suffix into a prizing group and a player group; only the
     * prizing group has an info-icon open event, while the player group starts at its link click.
     */
    CLICK_VOID_POLICY_INFO_ICON_PRIZING("click_void_policy_info_icon_prizing"),
    CLICK_LINK_VOID_POLICY_PRIZING("click_link_void_policy_prizing"),
    CLICK_CLOSE_VOID_POLICY_INFO_ICON_PRIZING("click_close_void_policy_info_icon_prizing"),
    CLICK_DISMISS_VOID_POLICY_INFO_ICON_PRIZING("click_dismiss_void_policy_info_icon_prizing"),
    CLICK_LINK_VOID_POLICY_PLAYER("click_link_void_policy_player"),
    CLICK_CLOSE_VOID_POLICY_INFO_ICON_PLAYER("click_close_void_policy_info_icon_player"),
    CLICK_DISMISS_VOID_POLICY_INFO_ICON_PLAYER("click_dismiss_void_policy_info_icon_player"),
    CLICK_CONTEST_BONUS("click_contest_bonus"),
    CLICK_X_CONTEST_BONUS_MODAL("click_x_contest_bonus_modal"),
    CLICK_GOT_IT_CONTEST_BONUS_MODAL("click_got_it_contest_bonus_modal"),
    CLICK_PRIZING_SUMMARY("click_prizing_summary"),
    CLICK_X_PRIZING_SUMMARY("click_x_prizing_summary"),
    CLICK_GOT_IT_PRIZING_SUMMARY("click_got_it_prizing_summary"),
    CLICK_MINIMUM_PAYOUT("click_minimum_payout"),
    CLICK_GOT_IT_MINIMUM_PAYOUT_MODAL("click_got_it_minimum_payout_modal"),
    CLICK_X_MINIMUM_PAYOUT_MODAL("click_x_minimum_payout_modal"),
    CLICK_EXTRA_PRIZE_PENDING("click_extra_prize_pending"),
    CLICK_GOT_IT_ADDITIONAL_CONTEST_PRIZES_MODAL("click_got_it_additional_contest_prizes_modal"),
    CLICK_X_ADDITIONAL_CONTEST_PRIZES_MODAL("click_x_additional_contest_prizes_modal"),
    CLICK_PAYOUT_TRACKER_INFO("click_payout_tracker_info"),
    CLICK_GOT_IT_PAYOUT_TRACKER_INFO_MODAL("click_got_it_payout_tracker_info_modal"),
    /**
     * As the last constant it has no trailing comma, so appending a constant means adding one
     * here.
     */
    CLICK_X_PAYOUT_TRACKER_INFO_MODAL("click_x_payout_tracker_info_modal")
}
