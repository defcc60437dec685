package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet draft group summary.
 */
internal object PlayForMoreBottomsheetDraftGroupSummary : Function1<MyPicksState, d7.DraftGroupSummary?> {
    /**
     * The draft group summary sits on the top-level state, not on the entry, and is null when the
     * state holds none.
     */
    override fun invoke(state: MyPicksState): d7.DraftGroupSummary? = state.draftGroupSummary
}
