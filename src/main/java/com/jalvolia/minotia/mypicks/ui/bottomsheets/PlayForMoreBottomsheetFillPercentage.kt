package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet fill percentage.
 */
internal object PlayForMoreBottomsheetFillPercentage : Function1<MyPicksState, Float?> {
    /**
     * Fill percentage comes from the capacity part of state and stays null when capacity has none.
     */
    override fun invoke(state: MyPicksState): Float? = state.capacity.fillPercentage
}
