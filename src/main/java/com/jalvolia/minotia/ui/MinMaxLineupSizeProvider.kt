/*
 * Returns the Int pair for lineup size held in State, read fresh at every call.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.State

internal class MinMaxLineupSizeProvider(
    private val minMaxLineupSize: State<Pair<Int, Int>>
) : () -> Pair<Int, Int> {
    override fun invoke(): Pair<Int, Int> {
        return minMaxLineupSize.value
    }
}
