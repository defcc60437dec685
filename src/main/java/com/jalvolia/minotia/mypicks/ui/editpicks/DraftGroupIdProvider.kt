/*
 * Returns the current Int held in the draftGroupId State, read again on each invocation.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.runtime.State

private class DraftGroupIdProvider(
    private val draftGroupId: State<Int>
) : () -> Int {
    override fun invoke() = draftGroupId.value
}
