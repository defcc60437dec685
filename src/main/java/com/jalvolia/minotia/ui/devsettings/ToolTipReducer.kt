/*
 * Pure reducer that builds a new ToolTipState from the current one and an action; unrelated
 * actions return the same state object.
 */
package com.jalvolia.minotia.ui.devsettings

import com.jalvolia.redux.ReduxAction

/**
 * Assigns new state to [ToolTipState]
 */

val toolTipReducer = { state: ToolTipState, action: ReduxAction ->
    when (action) {
        is HideToolTipAction -> {
            // Removes every entry equal to the action's tooltip, so duplicates all disappear.
            val newToolTipsList = state.toolTips.filter { toolTip ->
                toolTip != action.toolTip
            }
            ToolTipState(newToolTipsList)
        }
        is ShowToolTipAction -> {
            // Copies into a new list so the old state's list is never mutated; a tooltip already
            // present is appended again.
            val newToolTipsList = mutableListOf<DevSettingToolTipType>()
            newToolTipsList.addAll(state.toolTips.toList())
            newToolTipsList.add(action.toolTip)

            ToolTipState(newToolTipsList)
        }

        else -> state
    }
}
