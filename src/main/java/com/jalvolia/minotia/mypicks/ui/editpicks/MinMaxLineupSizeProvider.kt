/*
 * Returns the latest Pair of Ints held in the minMaxLineupSize State whenever it is invoked.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.runtime.State

private class MinMaxLineupSizeProvider(
    private val minMaxLineupSize: State<Pair<Int, Int>>
) : () -> Pair<Int, Int> {
    override fun invoke() = minMaxLineupSize.value
}
