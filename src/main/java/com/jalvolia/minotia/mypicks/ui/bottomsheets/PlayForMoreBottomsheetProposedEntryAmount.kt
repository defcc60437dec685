package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet proposed entry amount.
 */
internal object PlayForMoreBottomsheetProposedEntryAmount : Function1<MyPicksState, Int> {
    /**
     * Non-null proposed amount, held on the entry next to entryAmount but read as its own field.
     */
    override fun invoke(state: MyPicksState): Int = state.entry.proposedEntryAmount
}
