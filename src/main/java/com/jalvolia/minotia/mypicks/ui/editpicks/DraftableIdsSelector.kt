package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.foundation.gestures.m
import pickexperience.PickExperienceState

// Prefers the loaded pick's draftable id for the chosen slot, else falls back to the saved lineup's.
internal val DraftableIdsSelector: (PickExperienceState) -> List<Int> = { state: PickExperienceState ->
    val selections = state.selection.selections
    selections.map { pickData ->
        state.loadingState.picks.find { it.key == pickData.value.key }?.getDraftableId(pickData.value.slot)
            ?: m.M(state.editState.lineupDetails[pickData.value.key]?.draftableId)
    }
}
