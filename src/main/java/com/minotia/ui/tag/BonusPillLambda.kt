/*
 * Saves one BonusPill call's arguments so it can run again with only a Composer. The Int parameter
 * is ignored, and the saved flags get their lowest bit set before updateChangedFlags.
 */
package com.minotia.ui.tag

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

private class BonusPillLambda(
    private val bonusAmount: Double,
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val modifier: Modifier
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        BonusPill(modifier = modifier, bonusAmount = bonusAmount, composer = p1, changed = updateChangedFlags(changed = changedFlags or 1), defaultFlags = defaultFlags)
    }
}
