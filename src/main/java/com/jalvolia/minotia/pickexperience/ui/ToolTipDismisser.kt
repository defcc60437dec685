/*
 * Dismisses the player-card tooltip when invoked. It marks the tooltip seen through the supplied
 * callback and dispatches RemoveToolTipAction to the view model's store.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.state.ToolTipType
import kotlin.jvm.internal.Lambda
import tooltips.RemoveToolTipAction

internal class ToolTipDismisser(
    private val viewModel: PickExperienceViewModel,
    private val markPickableCardToolTipAsSeen: () -> Unit,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // The seen callback always runs before the dispatch.
        markPickableCardToolTipAsSeen.invoke()
        viewModel.store.dispatch.invoke(RemoveToolTipAction(ToolTipType.PLAYER_CARD))
    }
}
