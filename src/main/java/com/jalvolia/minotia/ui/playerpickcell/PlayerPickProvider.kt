/*
 * Wraps a function returning the current player pick and calls it on each invoke.
 */
package com.jalvolia.minotia.ui.playerpickcell

import com.minotia.model.PlayerStatPick

internal class PlayerPickProvider(private val playerPickProvider: () -> PlayerStatPick): () -> PlayerStatPick {

  override fun invoke() = playerPickProvider()
}
