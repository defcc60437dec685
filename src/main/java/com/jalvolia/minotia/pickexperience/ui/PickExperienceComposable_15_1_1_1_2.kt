/*
 * Dialog close handler that runs the current dialog's onClose hook, if one is set, and then
 * dispatches DialogAction.Dismiss to the store.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.runtime.M0_2
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import u5.DialogAction
import x5.DialogState

internal class PickExperienceComposable_15_1_1_1_2(
    private val viewModel: PickExperienceViewModel,
    private val dialogState: M0_2<DialogState>
) : () -> Unit {
    override fun invoke() {
        // Closing ends in the same Dismiss action as dismissing. Only the hook that is called
        // differs.
        dialogState.value.onClose?.invoke()
        viewModel.store.dispatcher(DialogAction.Dismiss)
    }
}
