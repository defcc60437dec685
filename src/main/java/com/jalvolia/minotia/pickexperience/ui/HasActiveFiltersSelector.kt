/*
 * Reads from the pick experience state whether any filters are active.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

internal val HasActiveFiltersSelector: (PickExperienceState) -> Boolean = {
    currentState -> currentState.hasActiveFilters
}
