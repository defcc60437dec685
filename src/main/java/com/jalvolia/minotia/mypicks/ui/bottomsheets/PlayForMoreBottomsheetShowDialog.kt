package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet show dialog.
 */
internal object PlayForMoreBottomsheetShowDialog : Function1<MyPicksState, Boolean?> {
    /**
     * Nullable show flag; a null is passed on and not read as false here.
     */
    override fun invoke(state: MyPicksState): Boolean? = state.dialog.showDialog
}
