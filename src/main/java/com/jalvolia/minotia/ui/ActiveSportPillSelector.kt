/*
 * Returns the league pill at the selection's selected index in the state's league list, taking
 * both from that one selection object.
 */
package com.jalvolia.minotia.ui

import appstate.PickExperienceState
import pills.League2

private object ActiveSportPillSelector :
    Function1<PickExperienceState, League2> {
    override operator fun invoke(state: PickExperienceState): League2 {
        val leagues = state.leagueSelection.leagues
        val activeLeaguePillIndex = state.leagueSelection.selectedIndex
        return leagues[activeLeaguePillIndex]
    }
}
