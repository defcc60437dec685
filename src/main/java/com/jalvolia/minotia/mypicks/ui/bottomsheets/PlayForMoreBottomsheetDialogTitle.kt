package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet dialog title.
 */
internal object PlayForMoreBottomsheetDialogTitle : Function1<MyPicksState, String?> {
    /**
     * Returns the raw dialog title, which may be null; no default is applied.
     */
    override fun invoke(state: MyPicksState): String? = state.dialog.title
}
