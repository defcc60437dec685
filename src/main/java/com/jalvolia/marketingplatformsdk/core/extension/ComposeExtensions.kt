/*
 * Small Compose helpers for the promotions views: an effect that runs once, a page-content builder
 * that ignores out-of-range indices, and a modifier that reports after each layout whether the
 * element is in the viewport.
 */
package com.jalvolia.marketingplatformsdk.core.extension

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import kotlinx.coroutines.CoroutineScope

/** Runs [block] once when the caller enters the composition, not again on recomposition. */
@Composable
fun LaunchedEffectOnce(block: suspend CoroutineScope.() -> Unit) {
    // The constant key Unit never changes, so the effect does not restart on recomposition. It is
    // cancelled when the caller leaves the composition.
    LaunchedEffect(Unit, block)
}

/** The content of the page at an index: [content] for the item there in a column, nothing past the list's end. */
fun <T> itemContent(
    items: List<T>,
    content: @Composable ColumnScope.(Int, T) -> Unit,
): @Composable (Int) -> Unit = { index ->
    items.getOrNull(index)?.let { item -> Column { content(index, item) } }
}

/** Reports after each layout whether the element is inside the viewport. */
fun viewPortTrackingModifier(onViewInViewPortStateChange: (Boolean) -> Unit): Modifier =
    Modifier.onGloballyPositioned(OnEnterViewPortCallback(onViewInViewPortStateChange))
