/*
 * Pulls the pick slip's start value out of a MyPicksState, typed as Any?.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import s5.MyPicksState

object StartSelector : (MyPicksState) -> Any? {
    override fun invoke(state: MyPicksState) = state.pickSlip.start
}
