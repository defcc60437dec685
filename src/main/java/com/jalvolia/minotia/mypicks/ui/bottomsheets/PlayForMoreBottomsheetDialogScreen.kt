package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet dialog screen.
 */
internal object PlayForMoreBottomsheetDialogScreen : Function1<MyPicksState, String?> {
    /**
     * Reads the dialog screen straight from state; a null value is returned as null.
     */
    override fun invoke(state: MyPicksState): String? = state.dialog.screen
}
