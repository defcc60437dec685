/*
 * Handles choosing a preset amount on the play-for-more sheet. It first dispatches the chosen
 * amount to the store, then records the preset click with the starting and chosen amounts.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import com.jalvolia.minotia.mypicks.redux.actions.AddAmountAction
import com.jalvolia.minotia.mypicks.redux.tracking.PlayForMoreEventAction
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.mypicks.redux.actions.PlayForMoreClickAction

internal class PlayForMorePresetAmountTracking(
    private val viewModel: MyPicksViewModel,
) : (Double, Double) -> Unit {
    override fun invoke(initialEntryAmount: Double, selectedAmount: Double) {
        // The amount action is dispatched before the tracking event, so the store receives the new
        // value first.
        viewModel.store.dispatch.invoke(AddAmountAction(selectedAmount))
        viewModel.store.dispatch.invoke(
            PlayForMoreClickAction(
                eventAction = PlayForMoreEventAction.CLICK_PRESET_AMOUNT,
                initialAmount = initialEntryAmount.toString(),
                totalAmount = selectedAmount.toString()
            )
        )
    }
}
