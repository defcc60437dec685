package com.jalvolia.minotia.ui.playerpickcell

import com.minotia.model.PlayerStatPick

internal class DarkTeamImageUrlProvider(
    private val playerPickProvider: () -> PlayerStatPick,
) : () -> String {
    // Falls back to the regular team image when no dark variant is set
    override fun invoke(): String = playerPickProvider.invoke().fullPlayerDetail.team.darkImageUrls.primaryUrl
        .let { if (it.length != 0) it else playerPickProvider.invoke().fullPlayerDetail.team.imageUrls.primaryUrl }
}
