/*
 * Maintains the tooltip types in the my-picks state. A remove action rebuilds the list without a
 * type, and an add action appends one. Other actions return the state unchanged.
 */
package com.jalvolia.minotia.mypicks.redux.reducers

import com.jalvolia.redux.ReduxAction
import com.minotia.state.ToolTipType
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.Reducer
import com.jalvolia.minotia.mypicks.redux.actions.AddToolTipAction
import com.jalvolia.minotia.mypicks.redux.actions.RemoveToolTipAction
import com.jalvolia.minotia.mypicks.redux.ToolTipList

val toolTipReducer: Reducer<MyPicksState, ReduxAction, MyPicksState> = reducer@{ state, action ->
    var newState = state
    val currentToolTips = state.toolTips

    when (action) {
        is RemoveToolTipAction -> {
            val updatedToolTipTypes = mutableListOf<ToolTipType>()
            // Every entry equal to the removed type is dropped, so repeated adds all go at once.
            // Removing an absent type still yields a new list.
            currentToolTips.items.forEach { type ->
                if (type != action.toolTip) {
                    updatedToolTipTypes.add(type)
                }
            }
            newState = newState.copy(toolTips = ToolTipList(items = updatedToolTipTypes))
        }
        is AddToolTipAction -> {
            // Appending does not check for an existing entry, so adding a type twice stores it
            // twice.
            val updatedToolTipTypes = currentToolTips.items + action.toolTip
            newState = newState.copy(toolTips = ToolTipList(items = updatedToolTipTypes))
        }
    }

    newState
}
