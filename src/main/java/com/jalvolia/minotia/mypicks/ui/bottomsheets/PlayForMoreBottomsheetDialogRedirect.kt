package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet dialog redirect.
 */
internal object PlayForMoreBottomsheetDialogRedirect : Function1<MyPicksState, String?> {
    /**
     * Passes the dialog redirect through as is; null means the state holds no redirect and nothing
     * is substituted.
     */
    override fun invoke(state: MyPicksState): String? = state.dialog.redirect
}
