/*
 * Turns pagerStateWith.j() into a flow through Q0_2.m and hands each value to a
 * PagerSwipeCollector; the caller stays suspended while the flow is collected.
 */
package com.jalvolia.minotia.pickexperience.ui.scoreboard

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Q0_2

suspend fun collectPagerSwipes(
    pagerState: PagerState,
    pagerStateWith: PagerState,
    onSwipePagerEventTracking: (String) -> Unit
) {
    Q0_2.m { pagerStateWith.j() }
        .collect(PagerSwipeCollector(pagerStateWith, pagerState, onSwipePagerEventTracking))
}
