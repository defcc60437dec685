/*
 * Returns whether the maximum player count is reached, read from State per call.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.State

internal class MaxPlayersReachedProvider(
    private val maxPlayersReached: State<Boolean>
) : () -> Boolean {
    override fun invoke(): Boolean {
        return maxPlayersReached.value
    }
}
