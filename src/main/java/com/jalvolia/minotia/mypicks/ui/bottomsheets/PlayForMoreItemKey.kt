package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Lets the grid item span the full line.
internal object PlayForMoreItemKey : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * Returning maxLineSpan makes the item fill a whole row whatever the column count.
     */
    override fun invoke(it: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(it.maxLineSpan)
}
