/*
 * Returns the current Boolean from the maxPlayersReached State, reading it again on every
 * invocation.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.runtime.State

private class MaxPlayersReachedProvider(
    private val maxPlayersReached: State<Boolean>
) : () -> Boolean {
    override fun invoke() = maxPlayersReached.value
}
