/*
 * Reads the dialog message as RemoteData with a String payload, separate from the Int form, and
 * gives null when absent.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitDialogMessageString :
    Function1<MyPicksState, RemoteData<ServiceError, String>?> {
    override fun invoke(state: MyPicksState): RemoteData<ServiceError, String>? =
        state.dialog.messageString
}
