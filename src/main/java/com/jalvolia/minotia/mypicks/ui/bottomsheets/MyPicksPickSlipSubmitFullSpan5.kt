/*
 * Gives a lazy grid item a span covering every column still free on its current line.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private val myPicksPickSlipSubmitFullSpan4: (LazyGridItemSpanScope) -> GridItemSpan = { GridItemSpan(it.maxCurrentLineSpan) }
