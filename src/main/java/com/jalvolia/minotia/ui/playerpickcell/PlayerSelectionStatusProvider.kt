/*
 * Forwards each invoke to the wrapped selection-status function and keeps no result of its own.
 */
package com.jalvolia.minotia.ui.playerpickcell

import com.minotia.model.PlayerSelectionStatus

internal class PlayerSelectionStatusProvider(private val playerSelectionStatusProvider: () -> PlayerSelectionStatus): () -> PlayerSelectionStatus {
  override fun invoke(): PlayerSelectionStatus = playerSelectionStatusProvider()
}
