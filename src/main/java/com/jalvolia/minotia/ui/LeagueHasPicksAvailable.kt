/*
 * Looks up the selected league by its key in the league map and returns that league's
 * picks-available flag, or null when no league matches the key or the flag itself is null.
 */
package com.jalvolia.minotia.ui

import model.LeagueSelection
import model.PickExperienceState

private object LeagueHasPicksAvailable : Function1<PickExperienceState, Boolean?> {
    override fun invoke(state: PickExperienceState): Boolean? {
        val leagueSelection: LeagueSelection = state.leagueSelection
        return leagueSelection.leagues[leagueSelection.selectedLeagueKey]?.hasPicksAvailable
    }
}
