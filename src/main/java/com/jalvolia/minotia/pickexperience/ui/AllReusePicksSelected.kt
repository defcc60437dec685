package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

/**
 * Reads the allReusePicksSelected flag straight from the state.
 */
internal val AllReusePicksSelected: (PickExperienceState) -> Boolean = { state ->
    state.allReusePicksSelected
}
