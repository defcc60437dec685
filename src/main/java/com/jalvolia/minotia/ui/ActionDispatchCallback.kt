/*
 * Callback that reports a dismissed bottom sheet by dispatching BottomSheetDismissed to the
 * pick-experience store each time it runs.
 */
package com.jalvolia.minotia.ui

import bottomsheet.BottomSheetDismissed
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

internal class ActionDispatchCallback(private val viewModel: PickExperienceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.store.dispatch.invoke(BottomSheetDismissed)
    }
}
