package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet option text.
 */
internal object PlayForMoreBottomsheetOptionText : Function1<MyPicksState, String?> {
    /**
     * Option text comes from the dialog state and is returned as null when unset.
     */
    override fun invoke(state: MyPicksState): String? = state.dialog.optionText
}
