package com.minotia.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * PlayerPickV2 V2 of PlayerPick model that contains
 * information about player competitions that they belong too.
 */
@Keep
data class PlayerPickV2(
    @SerializedName("playerDetail")
    val simplePlayerDetail: SimplePlayerDetail = SimplePlayerDetail(),
    val playerCompetitionInfoById: Map<@JvmSuppressWildcards Int, PlayerCompetitionInfo> = mapOf(),
    val statLines: List<Stat> = listOf(),
    val missingCompetitionText: String = "",
    val playerGameAttributes: List<PlayerGameAttribute> = listOf(),
    val playerDraftAlerts: List<PlayerDraftAlert> = listOf()
)
