/*
 * Pulls the dialogs' showInsufficientFundsDialog value out of a MyPicksState, typed as Any?.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import s5.MyPicksState

object ShowInsufficientFundsDialogSelector : (MyPicksState) -> Any? {
    override fun invoke(state: MyPicksState) = state.dialogs.showInsufficientFundsDialog
}
