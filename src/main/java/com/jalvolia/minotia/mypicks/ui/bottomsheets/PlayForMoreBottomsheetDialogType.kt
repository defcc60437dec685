package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet dialog type.
 */
internal object PlayForMoreBottomsheetDialogType : Function1<MyPicksState, String?> {
    /**
     * Returns the dialog type as a nullable string; callers must handle null themselves.
     */
    override fun invoke(state: MyPicksState): String? = state.dialog.type
}
