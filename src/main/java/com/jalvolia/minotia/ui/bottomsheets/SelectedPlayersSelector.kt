/*
 * Reads the selected players from a pick state's player selection, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import pickstate.PickExperienceState

private object SelectedPlayersSelector : (PickExperienceState) -> Any? {
  override fun invoke(state: PickExperienceState) = state.playerSelection.selectedPlayers
}
