/*
 * Dismiss callback: runs the dialog state's onDismiss when set, then dispatches DismissDialog. If
 * onDismiss throws, the dispatch does not happen.
 */
package com.jalvolia.minotia.ui

import action.DismissDialog
import androidx.compose.runtime.o1_2
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import dialog.DialogState

internal class DialogDismissAction(private val dialogState: o1_2<DialogState>, private val viewModel: PickExperienceViewModel) : () -> Unit {
    override fun invoke() {
        dialogStateOf(dialogState).onDismiss?.invoke()
        viewModel.store.dispatch.invoke(DismissDialog)
    }
}
