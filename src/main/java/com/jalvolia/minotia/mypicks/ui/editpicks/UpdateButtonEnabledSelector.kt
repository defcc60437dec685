package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

// Enabled only when the lineup is valid and differs from the saved entries.
internal val UpdateButtonEnabledSelector: (PickExperienceState) -> Boolean =
    { state: PickExperienceState ->
        val entries = state.editState.selectedEntries
        val selection = state.selection

        val selectionsMatch =
            entries.size == selection.selections.size &&
            entries.all { entry ->
                selection.selections.containsKey(entry.key) &&
                    selection.selections[entry.key]?.slot == entry.slot
            }
        val selectionStatus = selection.summaryStatus.firstOrNull()
        val selectionsOk =
            selectionStatus == ValidLineupSummaryStatus.MAX_LINEUP_COUNT_REACHED_VALID ||
                selectionStatus == ValidLineupSummaryStatus.MINIMUM_LINEUP_COUNT_REACHED_VALID
        selectionsOk && !selectionsMatch
    }
