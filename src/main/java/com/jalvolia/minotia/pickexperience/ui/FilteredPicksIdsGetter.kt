/*
 * Exposes a State holding an Int-to-Int-list map as a zero-argument function that returns
 * whichever map the State currently holds.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.runtime.State
import kotlin.jvm.internal.Lambda

internal class FilteredPicksIdsGetter(
    private val filteredPicksIdsState: State<Map<Int, List<Int>>>,
) : Lambda<Map<Int, List<Int>>>(0), () -> Map<Int, List<Int>> {
    override fun invoke(): Map<Int, List<Int>> = filteredPicksIdsState.value
}
