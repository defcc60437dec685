package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet dialog title string.
 */
internal object PlayForMoreBottomsheetDialogTitleString : Function1<MyPicksState, String?> {
    /**
     * Separate from the dialog title: this reads the titleString field, and a null is passed
     * through unchanged.
     */
    override fun invoke(state: MyPicksState): String? = state.dialog.titleString
}
