/*
 * Lists the total-contests tracking actions, each giving the fixed string reported as str; the
 * middleware sets LOAD_TOTAL_CONTESTS on every load event itself.
 */
package com.minotia.tracking

import com.jalvolia.minotia.tracking.common.TrackingAction as EventAction

enum class TotalContestsEventAction(
    override val str: String,
) : EventAction {
    LOAD_TOTAL_CONTESTS("load_total_contests"),
    CLICK_WITHDRAW("click_withdraw_entries"),
    CLICK_CONFIRM_WITHDRAW("click_confirm_withdraw"),
    CLICK_CANCEL_WITHDRAW("click_cancel_withdraw"),
    CLICK_WITHDRAW_INFO("click_withdraw_info_icon"),
}
