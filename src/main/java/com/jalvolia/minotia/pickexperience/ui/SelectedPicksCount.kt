/*
 * Counts the lineup's selected picks, e.g. three picks give 3; the result is never null.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object SelectedPicksCount : (PickExperienceState) -> Int? {
    override fun invoke(state: PickExperienceState): Int? {
        return state.lineupState.selectedPicks.size
    }
}
