/*
 * Pulls the pick slip's startTime out of a MyPicksState, the same field StartingTimeSelector
 * reads.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import s5.MyPicksState

object StartTimeSelector : (MyPicksState) -> Any? {
    override fun invoke(state: MyPicksState) = state.pickSlip.startTime
}
