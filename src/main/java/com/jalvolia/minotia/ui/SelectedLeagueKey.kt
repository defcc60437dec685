/*
 * Returns the selected league key, the same key that LeagueHasPicksAvailable uses for its lookup.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object SelectedLeagueKey : Function1<PickExperienceState, String> {
    override fun invoke(state: PickExperienceState): String {
        return state.leagueSelection.selectedLeagueKey
    }
}
