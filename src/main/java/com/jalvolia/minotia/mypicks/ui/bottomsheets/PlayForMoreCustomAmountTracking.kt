/*
 * Records a custom amount typed on the play-for-more sheet as a tracking click action, sending the
 * starting and entered amounts.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import com.jalvolia.minotia.mypicks.redux.tracking.PlayForMoreEventAction
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.mypicks.redux.actions.PlayForMoreClickAction

internal class PlayForMoreCustomAmountTracking(
    private val viewModel: MyPicksViewModel,
) : (Double, Double) -> Unit {
    /**
     * Unlike the preset handler, this dispatches no amount action, only the click event. Both
     * amounts go out as Double strings, for example 10.0 as "10.0".
     */
    override fun invoke(initialEntryAmount: Double, enteredAmount: Double) {
        viewModel.store.dispatch.invoke(
            PlayForMoreClickAction(
                eventAction = PlayForMoreEventAction.CLICK_CUSTOM_AMOUNT,
                initialAmount = initialEntryAmount.toString(),
                totalAmount = enteredAmount.toString()
            )
        )
    }
}
