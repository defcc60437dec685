/*
 * Reads the dialog's clickable text from MyPicksState and gives null when none is set.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitClickableText : Function1<MyPicksState, String?> {
    override fun invoke(state: MyPicksState): String? = state.dialog.clickableText
}
