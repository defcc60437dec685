/*
 * Confirm callback: runs the dialog state's onConfirm when one is set, then dispatches
 * DismissDialog whether or not onConfirm existed.
 */
package com.jalvolia.minotia.ui

import action.DismissDialog
import androidx.compose.runtime.o1_2
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import dialog.DialogState

internal class DialogConfirmAction(private val dialogState: o1_2<DialogState>, private val viewModel: PickExperienceViewModel) : () -> Unit {
    override fun invoke() {
        dialogStateOf(dialogState).onConfirm?.invoke()
        viewModel.store.dispatch.invoke(DismissDialog)
    }
}
