/*
 * Reads the dialog's AppScreen from MyPicksState, separate from the redirect, and gives null when
 * absent.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import state.MyPicksState

object MyPicksPickSlipSubmitDialogScreen : Function1<MyPicksState, AppScreen?> {
    override fun invoke(state: MyPicksState): AppScreen? = state.dialog.screen
}
