/*
 * Reads the dialog's cancel text from MyPicksState and gives null when none is set.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitCancelText : Function1<MyPicksState, String?> {
    override fun invoke(state: MyPicksState): String? = state.dialog.cancelText
}
