/*
 * Pulls the pick slip's selected players out of a MyPicksState, typed as Any?.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import s5.MyPicksState

object SelectedPlayersSelector : (MyPicksState) -> Any? {
    override fun invoke(state: MyPicksState) = state.pickSlip.selectedPlayers
}
