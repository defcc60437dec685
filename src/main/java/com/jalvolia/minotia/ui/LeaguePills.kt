/*
 * Exposes the whole string-keyed league map from the league selection, with no filtering by the
 * selected key.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState
import league.League2

private object LeaguePills : Function1<PickExperienceState, Map<String, League2>> {
    override fun invoke(state: PickExperienceState): Map<String, League2> {
        return state.leagueSelection.leagues
    }
}
