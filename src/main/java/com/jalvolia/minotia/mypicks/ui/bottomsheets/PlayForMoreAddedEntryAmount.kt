/*
 * Reads the added entry amount out of a MyPicksState so the state flow can be mapped to it.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import s5.MyPicksState

internal object PlayForMoreAddedEntryAmount : Function1<MyPicksState, Double> {
    override fun invoke(state: MyPicksState): Double = state.entryAmountState.addedEntryAmount
}
