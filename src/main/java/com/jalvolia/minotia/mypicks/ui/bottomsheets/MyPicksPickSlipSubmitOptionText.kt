/*
 * Reads the dialog's option text from MyPicksState and gives null when none is set.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitOptionText : Function1<MyPicksState, String?> {
    override fun invoke(state: MyPicksState): String? = state.dialog.optionText
}
