/*
 * Skips the first launch of a LaunchedEffect, so the block reacts only to later key changes.
 */
package com.minotia.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [block] each time [key] changes after the first composition (not on entering it); a newer
 * change cancels a running block.
 */
@Composable
fun LaunchedEffectOnChange(key: Any?, block: suspend CoroutineScope.() -> Unit) {
    LaunchedEffectOnChanges(key, block = block)
}

/** [LaunchedEffectOnChange] over several keys: [block] runs when any of them changes. */
@Composable
fun LaunchedEffectOnChanges(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) {
    // A remembered plain array rather than state, so flipping it causes no recomposition; it
    // resets if the composable leaves and re-enters, and that first launch is skipped again.
    val firstRun = remember { booleanArrayOf(true) }
    LaunchedEffect(*keys) {
        if (firstRun[0]) {
            firstRun[0] = false
        } else {
            block()
        }
    }
}
