package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object MarketPills : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.marketState.pills
    }
}
