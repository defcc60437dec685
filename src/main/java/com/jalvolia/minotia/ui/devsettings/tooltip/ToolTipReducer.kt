/*
 * Reduces tooltip actions over a list of nullable tooltips: RemoveTooltip drops every null entry,
 * AddTooltip appends one null slot to a copy of the list, and any other action returns the state
 * unchanged.
 */
package com.jalvolia.minotia.ui.devsettings.tooltip

import tooltipmodel.ToolTipState
import tooltipmodel.ToolTip
import tooltipactions.AddTooltip
import tooltipactions.RemoveTooltip
import com.jalvolia.redux.ReduxAction

val toolTipReducer: (ToolTipState, ReduxAction) -> ToolTipState = { state, action ->
    when (action) {
        is RemoveTooltip -> {
            ToolTipState(tooltips= state.tooltips.filterNotNull())
        }
        is AddTooltip -> {
            val updatedList = mutableListOf<ToolTip?>()
            updatedList.addAll(state.tooltips)
            updatedList.add(null)
            ToolTipState(updatedList)
        }
        else -> state
    }
}
