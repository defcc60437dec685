/*
 * Returns the Compose State's current Int on every call, reading it afresh each time rather than
 * caching it.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.runtime.State

private class DistinctTeamsProvider(
    private val distinctTeams: State<Int>
) : () -> Int {
    override fun invoke() = distinctTeams.value
}
