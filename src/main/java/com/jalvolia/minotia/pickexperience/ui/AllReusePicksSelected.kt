package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

/**
 * Reads the allSelected flag straight from the reuse picks state.
 */
internal val AllReusePicksSelected: (PickExperienceState) -> Boolean = { state ->
    state.reusePicks.allSelected
}
