/*
 * Forwards each new entry amount unchanged to the store as a SetEntryAmount action, with no checks
 * or rounding.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.SetEntryAmount
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

class PickSlipReviewEntryAmountChange (
    private val viewModel: PickExperienceViewModel
) : (Double) -> Unit {
    override fun invoke(doubleValue: Double) {
        viewModel.store.dispatch(SetEntryAmount(doubleValue))
    }
}
