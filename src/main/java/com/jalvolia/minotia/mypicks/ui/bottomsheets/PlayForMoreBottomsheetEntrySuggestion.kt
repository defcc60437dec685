package com.jalvolia.minotia.mypicks.ui.bottomsheets

import e9.Function1
import s5.MyPicksState

/**
 * Resolve play for more bottomsheet entry suggestion.
 */
internal object PlayForMoreBottomsheetEntrySuggestion : Function1<MyPicksState, s5.EntrySuggestion?> {
    /**
     * Reads from the suggestion part of state; null when that part carries no entry suggestion.
     */
    override fun invoke(it: MyPicksState): s5.EntrySuggestion? = it.suggestion.entrySuggestion
}
