/*
 * Lists the kinds of information sheet the pick slip can show, one constant per sheet.
 */
package com.minotia.state

/** The kinds of the pick slip's information sheets. */
enum class BottomSheetDialogType {
    STANDARD,
    PARTIAL_ENTRY,
    PARTIAL_ENTRY_ON_CONTEST_BREAKDOWN,
    WEEKLY_LIMIT,
    LINEUP_LIMIT,
    DRAFTGROUP_CANCELLED,
    OUT_PLAYER,
    INSUFFICIENT_FUNDS,
}
