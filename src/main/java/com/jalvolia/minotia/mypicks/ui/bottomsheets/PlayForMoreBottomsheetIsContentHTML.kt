package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet is content html.
 */
internal object PlayForMoreBottomsheetIsContentHTML : Function1<MyPicksState, Boolean> {
    /**
     * Non-null flag from the dialog state, so the result is always true or false.
     */
    override fun invoke(state: MyPicksState): Boolean = state.dialog.isContentHTML
}
