package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.redux.ReduxAction
import u4.PickExperienceState
import u5.AddToolTipAction
import u5.RemoveToolTipAction
import x5.ToolTipList

/**
 * Any action other than add or remove tooltip returns the incoming state unchanged.
 */
internal val pickExperienceToolTipReducer: (PickExperienceState, ReduxAction) -> PickExperienceState =
    { state, action ->
        var tempState = state

        when (action) {
            is AddToolTipAction -> {
                state.toolTips.items.toMutableList().apply {
                    // Appends without checking for an equal entry, so the same tooltip can appear
                    // twice.
                    add(action.toolTip)
                }.also {
                    tempState = state.copy(
                        toolTips = ToolTipList(it)
                    )
                }
            }
            is RemoveToolTipAction -> {
                // Drops every entry equal to the tooltip; an absent tooltip leaves the list
                // content as is.
                tempState = state.copy(
                    toolTips = ToolTipList(state.toolTips.items.filter { it != action.toolTip })
                )
            }
        }

        tempState
    }
