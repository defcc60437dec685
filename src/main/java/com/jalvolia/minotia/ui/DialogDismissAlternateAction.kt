/*
 * Same as DialogDismissAction: onDismiss, if present, runs before DismissDialog is dispatched to
 * the pick-experience store.
 */
package com.jalvolia.minotia.ui

import action.DismissDialog
import androidx.compose.runtime.o1_2
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import dialog.DialogState

internal class DialogDismissAlternateAction(private val dialogState: o1_2<DialogState>, private val viewModel: PickExperienceViewModel) : () -> Unit {
    override fun invoke() {
        dialogStateOf(dialogState).onDismiss?.invoke()
        viewModel.store.dispatch.invoke(DismissDialog)
    }
}
