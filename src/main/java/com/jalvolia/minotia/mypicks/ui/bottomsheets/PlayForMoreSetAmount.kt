/*
 * Forwards an amount from the sheet to the store as a set-amount action, with no tracking.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import com.jalvolia.minotia.mypicks.redux.actions.SetAmountAction
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel

internal class PlayForMoreSetAmount(
    private val viewModel: MyPicksViewModel,
) : (Double) -> Unit {
    override fun invoke(amount: Double) {
        viewModel.store.dispatch.invoke(SetAmountAction(amount))
    }
}
