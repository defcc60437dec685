package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet entry amount.
 */
internal object PlayForMoreBottomsheetEntryAmount : Function1<MyPicksState, Int> {
    /**
     * Unlike most selectors here, the entry amount is a non-null Int read from the entry.
     */
    override fun invoke(it: MyPicksState): Int = it.entry.entryAmount
}
