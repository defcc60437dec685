package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

/**
 * True as soon as any active filter exists, whatever its kind.
 */
internal val HasActiveFiltersSelector: (PickExperienceState) -> Boolean = {
    currentState -> currentState.filters.activeFilters.isNotEmpty()
}
