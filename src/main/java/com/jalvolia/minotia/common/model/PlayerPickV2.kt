package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson fills this from JSON; the player detail arrives under the "playerDetail" field, and every
 * field has a default for when it is absent.
 */
@Keep
data class PlayerPickV2(
    @SerializedName("playerDetail")
    val simplePlayerDetail: SimplePlayerDetail = SimplePlayerDetail(),
    val playerCompetitionInfoById: Map<Int, PlayerCompetitionInfo> = emptyMap(),
    val statLines: List<Stat> = emptyList(),
    val missingCompetitionText: String = "",
    val playerGameAttributes: List<PlayerGameAttribute> = emptyList(),
    val playerDraftAlerts: List<PlayerDraftAlert> = emptyList()
)
