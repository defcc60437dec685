package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet is loading.
 */
internal object PlayForMoreBottomsheetIsLoading : Function1<MyPicksState, Boolean?> {
    /**
     * Nullable loading flag from the entry, so null is a third outcome distinct from false.
     */
    override fun invoke(state: MyPicksState): Boolean? = state.entry.isLoading
}
