/*
 * Reads the pick slip's partial entry amount, kept apart from the full entry amount, and gives
 * null when unset.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitPartialEntryAmount : Function1<MyPicksState, Int?> {
    override fun invoke(state: MyPicksState): Int? = state.pickSlip.partialEntryAmount
}
