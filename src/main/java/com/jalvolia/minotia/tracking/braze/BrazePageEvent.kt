/*
 * Lists the page-event names that BrazeEvent actions carry. Each is reported as its snake_case
 * str, so a constant can be renamed without changing what is sent.
 */
package com.jalvolia.minotia.tracking.braze

import com.jalvolia.minotia.tracking.common.TrackingAction

/** The page events the app reports to Braze; [str] is the event name sent. */
enum class BrazePageEvent(override val str: String) : TrackingAction {
    HOME_LOAD("home_load"),
    PICK_EXP_CLICK_SPORT_PILL("pick_exp_click_sport_pill"),
    PICK_SLIP_LOAD("pick_slip_load"),
    PICK_SLIP_REVIEW("pick_slip_review"),
    FINALIZE_RECEIPT_LOAD("finalize_receipt_load"),
    MY_PICKS_UPCOMING_LOAD("my_picks_upcoming_load"),
    MY_PICKS_LIVE_LOAD("my_picks_live_load"),
    MY_PICKS_RECENT_LOAD("my_picks_recent_load"),
    PLAY_FOR_MORE_LOAD("play_for_more_load"),
}
