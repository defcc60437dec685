/*
 * Picks the tooltip with the smallest priority number, e.g. priorities 3, 1, 2 give the 1; null
 * when there are none.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.minotia.state.ToolTipType
import state.PickExperienceState

private object HighestPriorityTooltip : (PickExperienceState) -> ToolTipType? {
    override fun invoke(state: PickExperienceState): ToolTipType? {
        return state.tooltipState.tooltips.minByOrNull { it.priority }
    }
}
