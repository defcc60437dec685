/*
 * Reads the dialog's redirect AppScreen from MyPicksState and gives null when none is set.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitDialogRedirect : Function1<MyPicksState, AppScreen?> {
    override fun invoke(state: MyPicksState): AppScreen? = state.dialog.redirect
}
