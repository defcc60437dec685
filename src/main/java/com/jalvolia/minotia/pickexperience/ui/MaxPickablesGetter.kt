/*
 * Exposes the max-pickables-reached State<Boolean> as a zero-argument function that returns its
 * current value on every call.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.runtime.State
import kotlin.jvm.internal.Lambda

internal class MaxPickablesGetter(
    private val maxPickablesReachedState: State<Boolean>,
) : Lambda<Boolean>(0), () -> Boolean {
    override fun invoke(): Boolean = maxPickablesReachedState.value
}
