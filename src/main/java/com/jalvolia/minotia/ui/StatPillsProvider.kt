/*
 * Wraps stat pill state in a function that returns the current map each time it is called.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.State
import v4.PlayerPickCount

internal class StatPillsProvider(
    private val statPills: State<Map<String, PlayerPickCount>>,
) : () -> Map<String, PlayerPickCount> {
    override fun invoke(): Map<String, PlayerPickCount> = statPills.value
}
