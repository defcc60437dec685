package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object SelectedLeagueKey : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.gameSelection.selectedLeagueKey
    }
}
