/*
 * Picks the league at the league selection's selected index out of the pick experience state,
 * returning it as a nullable League2.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import pickstate.PickExperienceState
import v4.League2

internal object ActiveSportPillSelector : Function1<PickExperienceState, League2?> {
    override fun invoke(state: PickExperienceState): League2? =
        state.leagueSelection.leagues[state.leagueSelection.selectedIndex]
}
