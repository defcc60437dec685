/*
 * Dismisses through the environment, then dispatches a tooltip action that always names DG_PICKER,
 * whatever tooltip was on screen.
 */
package com.jalvolia.minotia.ui

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.state.ToolTipType
import tooltip.ToolTipAction

internal class TooltipClick(
    private val viewModel: PickExperienceViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.environment.dismissTooltip().invoke()
        viewModel.store.dispatch().invoke(ToolTipAction(ToolTipType.DG_PICKER))
    }
}
