/*
 * Reads the current draft group id from Compose State at each call, never caching it.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.State

internal class DraftGroupIdProvider(
    private val draftGroupIdFromState: State<Int>
) : () -> Int {
    override fun invoke(): Int {
        return draftGroupIdFromState.value
    }
}
