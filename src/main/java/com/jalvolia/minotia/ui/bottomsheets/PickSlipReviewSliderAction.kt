/*
 * Slider callback that dispatches a PickSlipTrackingEvent to the view model's store. The event
 * carries both bounds as Double.toString text, so 2.0 becomes "2.0".
 */
package com.jalvolia.minotia.ui.bottomsheets

import com.jalvolia.minotia.tracking.PickSlipTrackingEvent
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

class PickSlipReviewSliderAction(private val viewModel: PickExperienceViewModel) : (Double, Double) -> Unit {
    override fun invoke(minValue: Double, maxValue: Double) {
        return viewModel.store
            .dispatch(PickSlipTrackingEvent(minValue.toString(), maxValue.toString()))
    }
}
