package com.jalvolia.minotia.mypicks.ui.editpicks

import com.minotia.model.PlayerStatPick
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

// Prefers the loaded pick's draftable id for the chosen slot, else falls back to the saved lineup's.
internal val DraftableIdsSelector: (PickExperienceState) -> List<Int> = { state: PickExperienceState ->
    val selections = state.selection.selections
    selections.map { pickData ->
        state.pickExperienceDetails.playersByPickKey[pickData.value.key]?.mapToPlayerStatPick()?.getDraftableId(pickData.value.slot)
            ?: checkNotNull(state.pickExperienceDetails.playersByPickKey[pickData.value.key]?.draftableId)
    }
}
