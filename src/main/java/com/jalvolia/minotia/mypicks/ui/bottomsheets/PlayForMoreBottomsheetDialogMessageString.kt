package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet dialog message string.
 */
internal object PlayForMoreBottomsheetDialogMessageString : Function1<MyPicksState, String?> {
    /**
     * Returns the dialog's message string as stored, with no fallback, so a null here reaches the
     * caller unchanged.
     */
    override fun invoke(state: MyPicksState): String? = state.dialog.messageString
}
