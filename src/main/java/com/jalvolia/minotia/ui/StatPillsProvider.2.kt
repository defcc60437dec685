package com.jalvolia.minotia.ui

import androidx.compose.runtime.State
import pills.PlayerPickCount

/**
 * Reads the pills state on each call, so the current map is returned rather than a snapshot.
 */
internal class StatPillsProvider(
    private val statPills: State<Map<String, PlayerPickCount>>
) : () -> Map<String, PlayerPickCount> {
    override fun invoke(): Map<String, PlayerPickCount> {
        return statPills.value
    }
}
