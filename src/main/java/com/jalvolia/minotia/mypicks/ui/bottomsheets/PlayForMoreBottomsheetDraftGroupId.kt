package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.foundation.gestures.m
import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet draft group id.
 */
internal object PlayForMoreBottomsheetDraftGroupId : Function1<MyPicksState, Long> {
    /**
     * The entry's draftGroupId is passed through m.M to produce the Long this selector promises,
     * rather than being returned directly.
     */
    override fun invoke(state: MyPicksState): Long = m.M(state.entry.draftGroupId)
}
