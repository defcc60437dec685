package com.jalvolia.minotia.redux.pickexperience.reducers

import pickexperience.PickExperienceState
import pickexperience.ShowTooltipAction
import com.jalvolia.redux.ReduxAction
import uiactions.AddToolTipAction
import uiactions.RemoveToolTipAction
import uistate.ToolTipList

/**
 * Reducer for handling tooltip actions
 * Updates state based on AddToolTipAction, RemoveToolTipAction, and ShowTooltipAction
 */
val pickExperienceToolTipReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is ShowTooltipAction -> {
            state.copy(
                tooltipVisible = true
            )
        }
        is RemoveToolTipAction -> {
            // Removal drops every tooltip equal to the given one, so duplicates all go at once. An
            // absent tooltip leaves the list unchanged.
            state.copy(
                toolTips = ToolTipList(
                    state.toolTips.items.filter { toolTip -> toolTip != action.toolTip }
                )
            )
        }
        is AddToolTipAction -> {
            // Adding appends without checking for an existing equal tooltip, so the same tooltip
            // can appear twice.
            state.copy(
                toolTips = ToolTipList(
                    state.toolTips.items + listOf(action.toolTip)
                )
            )
        }

        else -> state
    }
}
