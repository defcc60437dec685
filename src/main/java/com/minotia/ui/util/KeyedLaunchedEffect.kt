/*
 * Delegates straight to LaunchedEffect with one key, so it restarts exactly as LaunchedEffect
 * does.
 */
package com.minotia.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope

/**
 * [LaunchedEffect] keyed on a single value: [block] starts when the composable enters the
 * composition and starts again, cancelling the running one, whenever [key] changes.
 */
@Composable
fun KeyedLaunchedEffect(key: Any?, block: suspend CoroutineScope.() -> Unit) {
    // The key is compared with equals between compositions.
    LaunchedEffect(key, block)
}
