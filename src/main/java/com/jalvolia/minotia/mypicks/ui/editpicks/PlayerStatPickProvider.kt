/*
 * Always returns the PlayerStatPick given at construction and never consults any state.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.minotia.model.PlayerStatPick

private class PlayerStatPickProvider(private val pick: PlayerStatPick) : () -> PlayerStatPick {
    override fun invoke() = pick
}
