package com.jalvolia.minotia.mypicks.ui.editpicks

import pickstate.PickExperienceState

/**
 * True when the state's filter entries are non-empty, false when there are none.
 */
internal object HasActiveFiltersSelector : Function1<PickExperienceState, Boolean> {
    override fun invoke(state: PickExperienceState): Boolean = state.filters.entries.isNotEmpty()
}
