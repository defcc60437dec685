package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet pick size.
 */
internal object PlayForMoreBottomsheetPickSize : Function1<MyPicksState, Int> {
    /**
     * Counts lineup entries, so an empty lineup yields 0; for example, a three-item lineup gives
     * 3.
     */
    override fun invoke(state: MyPicksState): Int = state.entry.lineup.size
}
