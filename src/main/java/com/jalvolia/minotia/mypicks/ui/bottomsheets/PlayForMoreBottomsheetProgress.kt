package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet progress.
 */
internal object PlayForMoreBottomsheetProgress : Function1<MyPicksState, Float?> {
    /**
     * Entry progress as a nullable Float; null is returned as null, not turned into zero.
     */
    override fun invoke(state: MyPicksState): Float? = state.entry.progress
}
