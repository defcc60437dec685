/*
 * Reports true when the state holds at least one active filter and false when that collection is
 * empty.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object HasActiveFilters : Function1<PickExperienceState, Boolean> {
    override fun invoke(state: PickExperienceState): Boolean {
        return state.filters.activeFilters.isNotEmpty()
    }
}
