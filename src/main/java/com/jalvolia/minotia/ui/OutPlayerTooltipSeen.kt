/*
 * Calls the environment's out-player tooltip dismiss hook first, then dispatches a ToolTipAction
 * for OUT_PLAYER to the view model's store.
 */
package com.jalvolia.minotia.ui

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.state.ToolTipType
import tooltips.ToolTipAction

internal class OutPlayerTooltipSeen(
    private val viewModel: PickExperienceViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.environment.outPlayerTooltipDismiss.invoke()
        viewModel.store.dispatch(ToolTipAction(ToolTipType.OUT_PLAYER))
    }
}
