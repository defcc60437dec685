/*
 * Names the screens that tracked events come from. Each str is the value reported and also the
 * value passed as a navigation argument.
 */
package com.jalvolia.minotia.tracking.common

/**
 * The screen a tracked event comes from; also passed between screens as a navigation argument by its str. [str] is the value reported.
 */
enum class EventScreen(override val str: String) : TrackingAction {
    CONTEST_BREAKDOWN_ERROR_MODAL("contest_breakdown_error_modal"),
    DYNASTY_REWARDS("dynasty_rewards"),
    EDIT_PICKS("edit_picks"),
    FINALIZE_RECEIPT("finalize_receipt"),
    FINANCIAL_CENTER("financial_center"),
    GAMEPLAY_SETTINGS("gameplay_settings"),
    HOME("home"),
    LOGIN_AND_SECURITY("login_and_security"),
    MY_PICKS("my_picks"),
    PERSONAL_INFORMATION("personal_information"),
    PICK_REVIEW("pick_review"),
    PICK_SUBMIT("pick_submit"),
    PLAY_FOR_MORE("play_for_more"),
    POST_ENTRY("post_entry"),
    PROFILE("profile"),
    PROJECTION_CHANGES("projection_changes"),
    RELATED_PICKS("related_picks"),
    SIGNUP_LOGIN("signup_login"),
    SUBMISSION_ERROR_MODAL("submission_error_modal"),
    ;

    /**
     * Built once from entries. Every str is unique, so no screen is lost to associateBy keeping
     * only the last of a duplicate. An unknown string, such as "lobby", gives null from get, and
     * the caller must handle that.
     */
    companion object {
        /** Every screen by its [str], for reading a screen back from a navigation argument. */
        val values: Map<String, EventScreen> = entries.associateBy { it.str }
    }
}
