package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet lineup.
 */
internal object PlayForMoreBottomsheetLineup : Function1<MyPicksState, List<Long>> {
    /**
     * Returns the entry's lineup list itself, so an empty lineup gives an empty list.
     */
    override fun invoke(state: MyPicksState): List<Long> = state.entry.lineup
}
