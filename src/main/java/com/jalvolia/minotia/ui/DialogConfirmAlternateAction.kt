/*
 * Same steps as DialogConfirmAction: onConfirm, if set, runs first, and DismissDialog is
 * dispatched only after it returns.
 */
package com.jalvolia.minotia.ui

import action.DismissDialog
import androidx.compose.runtime.o1_2
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import dialog.DialogState

internal class DialogConfirmAlternateAction(
    private val dialogState: o1_2<DialogState>,
    private val viewModel: PickExperienceViewModel,
) : () -> Unit {
    override fun invoke() {
        dialogStateOf(dialogState).onConfirm?.invoke()
        viewModel.store.dispatch.invoke(DismissDialog)
    }
}
