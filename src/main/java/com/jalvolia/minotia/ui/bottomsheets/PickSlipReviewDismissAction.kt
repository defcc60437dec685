/*
 * Callback that invokes the view model environment's onDismiss handler and does nothing when that
 * handler is null.
 */
package com.jalvolia.minotia.ui.bottomsheets

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

class PickSlipReviewDismissAction(private val viewModel: PickExperienceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.environment.onDismiss?.invoke()
            ?: Unit
    }
}
