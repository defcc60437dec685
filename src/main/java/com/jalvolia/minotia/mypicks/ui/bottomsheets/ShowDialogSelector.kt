/*
 * Pulls the dialogs' showDialog value out of a MyPicksState, typed as Any?.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import s5.MyPicksState

object ShowDialogSelector : (MyPicksState) -> Any? {
    override fun invoke(state: MyPicksState) = state.dialogs.showDialog
}
