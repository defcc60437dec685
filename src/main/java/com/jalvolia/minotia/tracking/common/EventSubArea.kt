/*
 * Names the parts of a screen that tracked events are attributed to, each reported by its
 * snake_case str.
 */
package com.jalvolia.minotia.tracking.common

/**
 * The part of a screen a tracked event comes from. [str] is the value reported.
 */
enum class EventSubArea(override val str: String) : TrackingAction {
    ABOUT("about"),
    /**
     * Some strs match EventScreen's: this one, post_entry, related_picks and
     * submission_error_modal. Only the field an event sets, subArea or screenName, tells which was
     * meant.
     */
    CONTEST_BREAKDOWN_ERROR_MODAL("contest_breakdown_error_modal"),
    CONTEST_CHANGES("contest_changes"),
    CONTEST_FILL_RATE("contest_fill_rate"),
    CONTEST_FILL_RATE_MODAL("contest_fill_rate_modal"),
    DRAFT_SCREEN("draft_screen"),
    EDIT_LINEUP_DRAWER("edit_lineup_drawer"),
    FINALIZE_AND_SUBMIT("finalize_and_submit"),
    GENERAL("general"),
    INSUFFICIENT_FUNDS("insufficient_funds"),
    LINEUP_SUMMARY_BANNER("lineup_summary_banner"),
    LIVE_LINEUPS("live_lineups"),
    NEW("new"),
    PAYMENT_SELECTION("payment_selection"),
    PICK_SELECTOR("pick_selector"),
    PICK_UNAVAILABLE("pick_unavailable"),
    PLAYER_CARD("player_card"),
    PLAYER_CELL("player_cell"),
    POST_ENTRY("post_entry"),
    PROJECTION_CHANGE("projection_change"),
    READ("read"),
    RECENT_LINEUPS("recent_lineups"),
    RELATED_PICKS("related_picks"),
    SEARCH("search"),
    SUBMISSION_ERROR_MODAL("submission_error_modal"),
    TOTAL_CONTESTS("total_contests"),
    UPCOMING_LINEUPS("upcoming_lineups"),
    ;
}
