/*
 * Pulls the pick slip's startTime out of a MyPicksState, the same field StartTimeSelector reads.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import s5.MyPicksState

object StartingTimeSelector : (MyPicksState) -> Any? {
    override fun invoke(state: MyPicksState) = state.pickSlip.startTime
}
