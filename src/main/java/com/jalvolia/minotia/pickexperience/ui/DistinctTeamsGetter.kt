/*
 * Exposes a State<Int> as a zero-argument function that returns its current value at each call.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.runtime.State
import kotlin.jvm.internal.Lambda

internal class DistinctTeamsGetter(
    private val distinctTeamsState: State<Int>,
) : Lambda<Int>(0), () -> Int {
    override fun invoke(): Int = distinctTeamsState.value
}
