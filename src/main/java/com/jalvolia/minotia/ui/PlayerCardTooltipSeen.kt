/*
 * Runs the caller-supplied mark-as-seen callback first, then dispatches a ToolTipAction for
 * PLAYER_CARD, following the same pattern as OutPlayerTooltipSeen but with the marker injected.
 */
package com.jalvolia.minotia.ui

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.state.ToolTipType
import tooltips.ToolTipAction

internal class PlayerCardTooltipSeen(
    private val viewModel: PickExperienceViewModel,
    private val markPlayerCardToolTipAsSeen: () -> Unit
) : () -> Unit {
    override fun invoke() {
        markPlayerCardToolTipAsSeen.invoke()
        viewModel.store.dispatch(ToolTipAction(ToolTipType.PLAYER_CARD))
    }
}
