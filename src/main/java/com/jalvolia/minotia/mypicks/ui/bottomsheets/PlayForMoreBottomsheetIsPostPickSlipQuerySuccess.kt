package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet is post pick slip query success.
 */
internal object PlayForMoreBottomsheetIsPostPickSlipQuerySuccess : Function1<MyPicksState, Boolean> {
    /**
     * Non-null flag on the entry, so the result is always true or false.
     */
    override fun invoke(state: MyPicksState): Boolean = state.entry.isPostPickSlipQuerySuccess
}
