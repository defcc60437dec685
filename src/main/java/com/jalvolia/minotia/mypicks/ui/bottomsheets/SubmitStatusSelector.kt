/*
 * Pulls the pick slip's submitStatus out of a MyPicksState, typed as Any?.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import s5.MyPicksState

object SubmitStatusSelector : (MyPicksState) -> Any? {
    override fun invoke(state: MyPicksState) = state.pickSlip.submitStatus
}
