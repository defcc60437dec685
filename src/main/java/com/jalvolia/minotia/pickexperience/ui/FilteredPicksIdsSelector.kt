package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

// Each list of pick ids is keyed by its position
internal val FilteredPicksIdsSelector: (PickExperienceState) -> Map<Int, List<Int>> = { currentState ->
    currentState.picks.filteredPicksIds.filterNotNull().withIndex().associate { it.index to it.value }
}
