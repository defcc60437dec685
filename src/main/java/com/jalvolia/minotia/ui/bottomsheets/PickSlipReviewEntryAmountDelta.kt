/*
 * Records an entry amount change for tracking, then sets the entry amount from the current shared
 * value.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.SetEntryAmount
import androidx.compose.runtime.MutableState
import com.jalvolia.minotia.tracking.EntryAmountChanged
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

class PickSlipReviewEntryAmountDelta(
    private val entryAmount: MutableState<Double>,
    private val viewModel: PickExperienceViewModel
) : (Double, Double) -> Unit {
    override fun invoke(doubleValue: Double, doubleValue1 : Double) {
        viewModel.store.dispatch(
            EntryAmountChanged(
                oldAmount = doubleValue.toString(),
                newAmount = doubleValue1.toString()
            )
        )
        // The second argument is added rather than assigned: with a current amount of 10.0 and
        // arguments (10.0, 5.0), tracking gets "10.0" and "5.0", and the new amount is 15.0.
        viewModel.store.dispatch(SetEntryAmount(entryAmount.value + doubleValue1))
    }
}
