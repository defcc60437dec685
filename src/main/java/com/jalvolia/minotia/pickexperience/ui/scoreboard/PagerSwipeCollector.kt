/*
 * Maps each emitted page index to a CompetitionScoreboardPageType and reports "scoreboard" or
 * "detail" through the tracking callback when the guard condition holds.
 */
package com.jalvolia.minotia.pickexperience.ui.scoreboard

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Reports the page type ("scoreboard" or "detail") when the pager settles on another page
 * or is scrolling.
 */
class PagerSwipeCollector(
    private val pagerStateWith: PagerState,
    private val pagerState: PagerState,
    private val onSwipePagerEventTracking: (String) -> Unit
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val list = CompetitionScoreboardPageType.entries.toList()
        // An index outside the entries falls back to the first entry; with two entries, value 5
        // yields SCOREBOARD.
        val pageType = list.getOrElse(value) { list.first() }
        // The callback runs when pagerStateWith.j() no longer equals the emitted value or
        // pagerState.j.b() is true.
        if (pagerStateWith.j() != value || pagerState.j.b()) {
            val pageName = when (pageType) {
                CompetitionScoreboardPageType.SCOREBOARD -> "scoreboard"
                CompetitionScoreboardPageType.DETAILS -> "detail"
            }
            onSwipePagerEventTracking(pageName)
        }
    }
}
