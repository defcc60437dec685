package com.jalvolia.minotia.ui.playerpickcell

import com.minotia.model.PlayerStatPick

internal class DarkPlayerImageUrlProvider(
    private val playerPickProvider: () -> PlayerStatPick,
) : () -> String {
    // Falls back to the regular player image when no dark variant is set
    override fun invoke(): String = playerPickProvider.invoke().fullPlayerDetail.darkPlayerImageUrls.primaryUrl
        .let { if (it.length != 0) it else playerPickProvider.invoke().fullPlayerDetail.playerImageUrls.primaryUrl }
}
