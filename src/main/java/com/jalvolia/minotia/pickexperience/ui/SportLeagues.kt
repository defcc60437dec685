package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object SportLeagues : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.gameSelection.sportLeagues
    }
}
