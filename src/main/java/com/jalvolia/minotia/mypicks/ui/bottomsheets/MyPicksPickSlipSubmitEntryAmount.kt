/*
 * Reads the pick slip's entry amount from MyPicksState and gives null when none is set.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitEntryAmount : Function1<MyPicksState, Int?> {
    override fun invoke(state: MyPicksState): Int? = state.pickSlip.entryAmount
}
