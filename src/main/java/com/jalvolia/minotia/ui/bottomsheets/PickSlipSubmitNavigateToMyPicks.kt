/*
 * Records a HOME screen tracking event, then runs the navigation callback.
 */
package com.jalvolia.minotia.ui.bottomsheets

import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.ScreenTrackingEvent
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

internal class PickSlipSubmitNavigateToMyPicks(
    private val viewModel: PickExperienceViewModel,
    private val onNavigateToMyPicks: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A null tracking count is sent as 0; amount passes through unchanged. Dispatch precedes
        // navigation.
        viewModel.store.dispatch.invoke(ScreenTrackingEvent(EventScreen.HOME, viewModel.store.state.tracking.count ?: 0, viewModel.store.state.tracking.amount))
        onNavigateToMyPicks()
    }
}
