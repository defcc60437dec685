/*
 * Suspends until the scroll animation ends, so it must be called from a coroutine.
 */
package com.jalvolia.libraries.arenacomponentcompose.pillbutton

import androidx.compose.foundation.lazy.LazyListState

/** Scrolls the pill row so that the item at [index] comes first, animated. */
suspend fun LazyListState.scrollToIndex(index: Int) {
    animateScrollToItem(index)
}
