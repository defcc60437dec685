/*
 * Maps the back end's pick-slip error codes to the sheet's text and icon resources. Each
 * ErrorMapping defaults to the generic error sheet, so an entry names only what differs, and
 * ErrorMappings indexes the entries by code for lookup.
 */
package com.jalvolia.minotia.pickexperience.model.pickexperience

import com.jalvolia.minotia.R

/**
 * How the pick slip answers one back-end error code ([code], e.g. "TUR-118"): the sheet's title,
 * message and icon, and the [detail] tracked with it. [statusCode] is the HTTP status it comes with.
 */
data class ErrorMapping(
    val statusCode: Int,
    val code: String,
    val titleResId: Int = R.string.pick_slip_error_title,
    val messageResId: Int = R.string.pick_slip_error_message,
    val iconResId: Int? = null,
    val detail: String = "",
)

/** The error codes of the pick-slip proposal and entry that the app knows. */
object ErrorMappings {
    /**
     * associateBy keys the map by code, so a repeated code would keep its last entry and an
     * unknown code looks up to null. The 200 entries are codes that come with a successful status,
     * and TUR-113 keeps the generic title and message.
     */
    val errorMap: Map<String, ErrorMapping> = listOf(
        ErrorMapping(400, "TUR-002", R.string.pick_slip_error_draft_group_cancelled_title, R.string.pick_slip_error_draft_group_cancelled_message, detail = "Draft group cancelled"),
        ErrorMapping(400, "TUR-014", R.string.insufficient_funds_title, R.string.insufficient_funds_message, detail = "Insufficient funds"),
        ErrorMapping(400, "TUR-093", R.string.pick_slip_error_out_player_title, R.string.pick_slip_error_out_player_message, detail = "Player out"),
        ErrorMapping(200, "TUR-113", detail = "Partial entry on contest breakdown"),
        ErrorMapping(400, "TUR-116", R.string.pick_slip_error_lineup_limit_title, R.string.pick_slip_error_multiple_lineup_message, detail = "Multiple lineup limit"),
        ErrorMapping(400, "TUR-117", R.string.pick_slip_error_lineup_limit_title, R.string.pick_slip_error_lineup_message, detail = "Lineup limit"),
        ErrorMapping(200, "TUR-118", R.string.pick_slip_error_partial_entry_title, R.string.pick_slip_error_partial_entry_message, detail = "Partial entry"),
        ErrorMapping(200, "TUR-119", R.string.pick_slip_error_weekly_limit_title, R.string.pick_slip_error_weekly_limit_message, detail = "Weekly limit"),
    ).associateBy { it.code }
}
