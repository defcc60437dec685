/*
 * Captures one NewTotalEntryText call's arguments so it can be invoked again with only a Composer.
 * The Int given to invoke is ignored, and the saved flags go through updateChangedFlags with their
 * lowest bit set.
 */
package com.minotia.ui.pickslip

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

private class NewTotalEntryTextLambda(
    private val totalEntry: Double,
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val modifier: Modifier
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        com.minotia.ui.pickslip.NewTotalEntryText(totalEntry = totalEntry, modifier = modifier, composer = p1, changed = updateChangedFlags(changed = changedFlags or 1), defaultFlags = defaultFlags)
    }
}
