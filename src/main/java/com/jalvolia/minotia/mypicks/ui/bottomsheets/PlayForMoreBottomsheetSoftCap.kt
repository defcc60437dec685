package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet soft cap.
 */
internal object PlayForMoreBottomsheetSoftCap : Function1<MyPicksState, Int?> {
    /**
     * Soft cap from capacity, nullable; null is passed on and not replaced by a default limit.
     */
    override fun invoke(state: MyPicksState): Int? = state.capacity.softCap
}
