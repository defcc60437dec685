/*
 * Exposes a State holding a Pair of lineup sizes as a zero-argument function that returns the
 * current Pair at each call.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.runtime.State
import kotlin.jvm.internal.Lambda
import kotlin.Pair

internal class MinMaxLineupSizeGetter(
    private val minMaxLineupSizeState: State<Pair<Int, Int>>,
) : Lambda<Pair<Int, Int>>(0), () -> Pair<Int, Int> {
    override fun invoke(): Pair<Int, Int> = minMaxLineupSizeState.value
}
