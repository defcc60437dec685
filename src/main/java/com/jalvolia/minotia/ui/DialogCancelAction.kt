/*
 * Runs the dialog state's onCancel when one is set. Unlike the sibling dialog actions, it
 * dispatches no DismissDialog.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.o1_2
import dialog.DialogState

internal class DialogCancelAction(private val dialogState: o1_2<DialogState>) : () -> Unit {
    override fun invoke() {
        dialogStateOf(dialogState).onCancel?.invoke()
    }
}
