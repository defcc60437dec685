/*
 * Reducer for the tool-tip list in PickExperienceState: an AddToolTipAction appends its tip and a
 * RemoveToolTipAction drops it, each through a copied state with a new ToolTipList, while any
 * other action returns the incoming state instance unchanged.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.mypicks.redux.actions.AddToolTipAction
import com.jalvolia.minotia.mypicks.redux.actions.RemoveToolTipAction
import com.jalvolia.minotia.mypicks.redux.ToolTipList

internal val pickExperienceToolTipReducer: (PickExperienceState, ReduxAction) -> PickExperienceState =
    { state, action ->
        var tempState = state

        when (action) {
            is AddToolTipAction -> {
                // The list is copied before adding so the previous state's items stay untouched,
                // and no check is made, so adding a tip already present leaves it in the list
                // twice.
                state.toolTips.items.toMutableList().apply {
                    add(action.toolTip)
                }.also {
                    tempState = state.copy(
                        toolTips = ToolTipList(it)
                    )
                }
            }
            is RemoveToolTipAction -> {
                // filter removes every entry equal to the tip, duplicates included, and a tip not
                // in the list yields an equal but new list.
                tempState = state.copy(
                    toolTips = ToolTipList(state.toolTips.items.filter { it != action.toolTip })
                )
            }
        }

        tempState
    }
