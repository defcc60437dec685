/*
 * Returns the latest distinct-team count held in Compose State on each call.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.State

internal class DistinctTeamsProvider(
    private val distinctTeams: State<Int>
) : () -> Int {
    override fun invoke(): Int {
        return distinctTeams.value
    }
}
