/*
 * Reads the dialog's MyPicksDialogType from state, giving null when no type is set on the dialog.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitDialogType : Function1<MyPicksState, MyPicksDialogType?> {
    override fun invoke(state: MyPicksState): MyPicksDialogType? = state.dialog.type
}
