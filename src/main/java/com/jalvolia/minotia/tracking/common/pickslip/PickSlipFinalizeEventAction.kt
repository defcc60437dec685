/*
 * Defines the finalize-receipt tracking actions as an enum, where each constant supplies the
 * string it reports through the str property required by the aliased TrackingAction interface.
 */
package com.jalvolia.minotia.tracking.common.pickslip

import com.jalvolia.minotia.tracking.common.TrackingAction as EventAction

internal enum class PickSlipFinalizeEventAction(override val str: String) : EventAction {
    LOAD_FINALIZE_RECEIPT("load_finalize_receipt"),
    /**
     * The reported string can differ from the constant name, as "submission_successful" here
     * shows, so renaming a constant keeps the tracked value while editing a string changes it.
     */
    SUBMISSION_SUCCESS("submission_successful"),
    SUBMISSION_FAILED("submission_failed"),
    CLICK_BACK_ARROW("click_back_arrow"),
    CLICK_INFO_ICON("click_info_icon"),
    CLICK_ESTIMATED_PRIZING_RANGE_INFO_ICON("click_estimated_prizing_range_info_icon"),
    CLICK_EXIT_AVERAGE_PRIZING_RANGE("click_exit_average_prizing_range"),
    CLICK_EXIT_ESTIMATED_PAYOUT("click_exit_estimated_payout"),
    CLICK_CONTEST_BREAKDOWN("click_contest_breakdown"),
    CLICK_DEPOSIT_NOW("click_deposit_now"),
    CLICK_REVISE_ENTRY("click_revise_entry"),
    CLICK_LEARN_MORE("click_learn_more"),
    CLICK_YES_TRY_AGAIN("click_yes_try_again"),
    CLICK_NO_THANKS("click_no_thanks"),
    CLICK_OK("click_ok"),
    CLICK_CONTEST("click_contest"),
    CLICK_ENTRIES("click_entries"),
    CLICK_SUBMIT("click_submit"),
}
