package com.jalvolia.minotia.ui

import model.PickExperienceState
import com.minotia.state.ToolTipType

/** Selects the tooltip with the highest priority (the lowest priority value) */
private object HighestPriorityTooltip : Function1<PickExperienceState, ToolTipType?> {
    override fun invoke(state: PickExperienceState): ToolTipType? {
        // Returns null when no tooltips exist; on equal priorities, minByOrNull keeps the first
        // one found.
        return state.tooltips.all.minByOrNull { it.priority }
    }
}
