package com.jalvolia.libraries.arenacomponentcompose.pillbutton

import androidx.compose.foundation.lazy.LazyListState

// Scrolls the pill list back to its first item.
internal class ScrollToFirstItem(private val listState: LazyListState) {
    /**
     * Suspending, so it must be called from a coroutine; index 0 targets the first item.
     */
    suspend operator fun invoke() {
        listState.scrollToIndex(0)
    }
}
