/*
 * Applies tooltip actions to the pick experience state. Showing sets a visibility flag, while add
 * and remove rebuild the ToolTipList with one item appended or filtered out. Unrelated actions
 * pass through unchanged.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import com.jalvolia.minotia.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.redux.pickexperience.actions.ShowTooltipAction
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.mypicks.redux.actions.AddToolTipAction
import com.jalvolia.minotia.mypicks.redux.actions.RemoveToolTipAction
import com.jalvolia.minotia.mypicks.redux.ToolTipList

/**
 * Reducer for handling tooltip actions
 * Updates state based on AddToolTipAction, RemoveToolTipAction, and ShowTooltipAction
 */
val pickExperienceToolTipReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is ShowTooltipAction -> {
            // This only ever sets the flag to true, and no branch in this reducer sets it back to
            // false.
            state.copy(
                tooltipVisible = true
            )
        }
        is RemoveToolTipAction -> {
            // Removal compares by equality and drops every matching entry, so duplicates all go at
            // once. Removing an absent tooltip yields an equal list.
            state.copy(
                toolTips = ToolTipList(
                    state.toolTips.items.filter { toolTip -> toolTip != action.toolTip }
                )
            )
        }
        is AddToolTipAction -> {
            // Appends without a duplicate check, so adding the same tooltip twice stores it twice.
            state.copy(
                toolTips = ToolTipList(
                    state.toolTips.items + listOf(action.toolTip)
                )
            )
        }

        else -> state
    }
}
