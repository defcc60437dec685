/*
 * Dialog dismiss handler that runs the current dialog's own onDismiss hook, if one is set, and
 * then dispatches DialogAction.Dismiss to the view model's store.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.runtime.M0_2
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import u5.DialogAction
import x5.DialogState

internal class PickExperienceComposable_15_1_1_1_1(
    private val viewModel: PickExperienceViewModel,
    private val dialogState: M0_2<DialogState>
) : () -> Unit {
        override fun invoke() {
            // When onDismiss is null, only the dispatch happens.
            dialogState.value.onDismiss?.invoke()
            viewModel.store.dispatcher(DialogAction.Dismiss)
        }
    }
