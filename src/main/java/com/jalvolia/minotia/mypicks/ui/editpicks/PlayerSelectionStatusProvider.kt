/*
 * Returns the PlayerSelectionStatus currently held in the State, read on each invocation so
 * callers see later updates.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.runtime.State
import com.minotia.model.PlayerSelectionStatus

private class PlayerSelectionStatusProvider(
    private val playerSelectionStatus: State<PlayerSelectionStatus>
) : () -> PlayerSelectionStatus {
    override fun invoke() = playerSelectionStatus.value
}
