/*
 * Reads the dialog title as RemoteData with an Int payload, passing the wrapper through untouched
 * and null when absent.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitDialogTitle : Function1<MyPicksState, RemoteData<ServiceError, Int>?> {
    override fun invoke(state: MyPicksState): RemoteData<ServiceError, Int>? = state.dialog.title
}
