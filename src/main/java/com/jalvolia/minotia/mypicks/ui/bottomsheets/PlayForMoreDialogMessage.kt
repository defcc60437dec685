/*
 * Selects the dialog message resource id from the state's dialog part.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import s5.MyPicksState

internal object PlayForMoreDialogMessage : Function1<MyPicksState, Int?> {
    override fun invoke(state: MyPicksState): Int? = state.dialogState.dialogMessage
}
