/*
 * Exposes a State holding a string-to-string map as a zero-argument function that returns the map
 * currently held, read anew on each call.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.runtime.State
import kotlin.jvm.internal.Lambda

internal class TargetValueChangeUrlGetter(
    private val targetValueChangeUrlState: State<Map<String, String>>,
) : Lambda<Map<String, String>>(0), () -> Map<String, String> {
    override fun invoke(): Map<String, String> = targetValueChangeUrlState.value
}
