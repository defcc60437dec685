package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet remaining fees.
 */
internal object PlayForMoreBottomsheetRemainingFees : Function1<MyPicksState, Int?> {
    /**
     * Remaining fees from capacity, nullable, so an absent value is distinct from zero fees.
     */
    override fun invoke(state: MyPicksState): Int? = state.capacity.remainingFees
}
