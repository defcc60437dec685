/*
 * Looks up the pill for the selected league key and returns its picks-available flag, or null when
 * that key has no pill.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object LeagueHasPicksAvailable : (PickExperienceState) -> Boolean? {
    override fun invoke(state: PickExperienceState): Boolean? {
        return with(state) {
            gameSelection.leaguePills[gameSelection.selectedLeagueKey]?.hasPicksAvailable
        }
    }
}
