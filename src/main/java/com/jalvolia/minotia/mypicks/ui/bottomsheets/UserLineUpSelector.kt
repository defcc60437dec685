/*
 * Looks up the state's lineups entry keyed by the pick slip's lineupId.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import s5.MyPicksState

object UserLineUpSelector : (MyPicksState) -> Any? {
    override fun invoke(state: MyPicksState): Any? {
        val lineUpID = state.pickSlip.lineupId
        // A null lineupId skips the lookup and returns null.
        return lineUpID?.let { state.lineups[it] }
    }
}
