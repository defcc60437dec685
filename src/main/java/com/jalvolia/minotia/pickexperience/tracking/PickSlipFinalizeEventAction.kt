/*
 * Defines the pick-slip finalize tracking actions, each paired with the snake_case string it
 * exposes through TrackingAction.str.
 */
package com.jalvolia.minotia.pickexperience.tracking

import com.jalvolia.minotia.tracking.common.TrackingAction

/**
 * Each string mostly mirrors the constant name in lower case, but SUBMISSION_SUCCESS maps to
 * "submission_successful", so code that compares against the string must use str rather than name.
 */
enum class PickSlipFinalizeEventAction(override val str: String) : TrackingAction {
    LOAD_PICK_UNAVAILABLE_MODAL("load_pick_unavailable_modal"),
    SUBMISSION_SUCCESS("submission_successful"),
    SUBMISSION_FAILED("submission_failed"),
    CLICK_CONTEST_BREAKDOWN("click_contest_breakdown"),
    CLICK_LEARN_MORE("click_learn_more"),
    CLICK_CONTEST("click_contest"),
    CLICK_ENTRIES("click_entries"),
    CLICK_SUBMIT("click_submit"),
    CLICK_X_PROJECTION_CHANGE_MODAL("click_x_projection_change_modal"),
    CLICK_X_PICK_UNAVAILABLE_MODAL("click_x_pick_unavailable_modal"),
}
