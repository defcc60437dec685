/*
 * Lists the pick-slip review tracking actions. Each constant carries the snake_case string it
 * exposes through the TrackingAction str property.
 */
package com.jalvolia.minotia.tracking

import com.jalvolia.minotia.tracking.common.TrackingAction as EventAction

/**
 * str is fixed per constant, so renaming a constant leaves its string unchanged, and editing a
 * string changes only what str returns.
 */
enum class PickSlipReviewEventAction(override val str: String) : EventAction {
    LOAD_PICK_REVIEW("load_pick_review"),
    CLICK_MORE_LESS("click_more_less"),
    CLICK_PLAYER_REMOVAL("click_player_removal"),
    CLICK_ADD_PLAYERS("click_add_players"),
    CLICK_CLEAR_PICKS("click_clear_picks"),
    CLICK_CUSTOM_AMOUNT("click_custom_amount"),
    CLICK_PRESET_AMOUNT("click_preset_amount"),
    CLICK_INFO_ICON("click_info_icon"),
    /**
     * This string differs from the constant name, so searching by the constant won't turn up its
     * string.
     */
    CLICK_PRIZING_RANGE_INFO_ICON("click_estimated_prizing_range_info_icon"),
    CLICK_EXIT_AVERAGE_PRIZING_RANGE("click_exit_average_prizing_range"),
    CLICK_EXIT_ESTIMATED_PAYOUT("click_exit_estimated_payout"),
    CLICK_CONTINUE_PICKS("click_continue_picks"),
    CLICK_LOGIN_TO_CONTINUE("click_login_to_continue"),
    CLICK_LOWER_PICK_SLIP("click_lower_pick_slip"),
    FAILED_PICK_SLIP_PROPOSAL_SUBMISSION("failed_pick_slip_proposal_submission")
}
