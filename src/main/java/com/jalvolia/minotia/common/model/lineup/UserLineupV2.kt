/*
 * Holds one user lineup as read from JSON through Gson, with a default for every constructor
 * parameter so it can be built with no arguments. Lineup status and winnings type arrive as raw
 * strings in private fields. They are mapped to enums on each read, while the raw text stays
 * available through getters. isWinner combines the winnings amount with the mapped type.
 */
package com.jalvolia.minotia.common.model.lineup

import androidx.annotation.Keep
import com.jalvolia.minotia.common.model.lineup.earlypayout.PayoutTracker
import com.jalvolia.minotia.common.model.lineup.earlypayout.PrizingTag
import com.google.gson.annotations.SerializedName
import java.util.Date

@Keep
data class UserLineupV2(
    val userLineupKey: String = "",
    val contestGroupId: Int = 0,
    val pickGroupId: Int = 0,
    val startTimeUTC: Date? = Date(),
    val sportLeagueKey: String = "",
    val totalEntryAmount: Double = 0.0,
    val currencyCode: String = "",
    val endTimeUTC: Date? = Date(),
    val isPayoutPending: Boolean? = false,
    val isPrizingPending: Boolean? = false,
    val commonPickThreshold: Double = 0.0,
    @SerializedName("lineupStatus") private val lineupStatusString: String? = null,
    val lineupPickables: List<LineupPickable> = emptyList(),
    @SerializedName("winningsType") private val winningsTypeString: String? = null,
    val winningsAmount: Double = 0.0,
    val winningsMultiplier: Double = 0.0,
    val formattedWinningsMultiplier: String = "0X",
    val hasBonusWinnings: Boolean = false,
    val prizingSummaryByActiveLineupSize: Map<Int, LineupPrizingSummary> = emptyMap(),
    val isLineupReusable: Boolean = false,
    val multiplierWinningsAmount: Double = 0.0,
    val contestBonusWinningsAmount: Double = 0.0,
    val contestBonusMultiplier: Double = 0.0,
    val formattedContestBonusMultiplier: String? = "0X",
    val formattedMultiplierWinningsMultiplier: String? = "0X",
    val prizingTag: PrizingTag? = null,
    val payoutTracker: PayoutTracker? = null
) {
    /**
     * Recomputed from the raw string on every access; nothing is cached.
     */
    val lineupStatus: LineupStatus
        get() = LineupStatus.fromValue(lineupStatusString)

    // Raw status as sent by the server, empty when absent
    fun getLineupStatusString(): String = lineupStatusString ?: ""

    val winningsType: WinningsType
        get() = WinningsType.fromValue(winningsTypeString)

    // Raw winnings type as sent by the server, empty when absent
    fun getWinningsTypeString(): String = winningsTypeString ?: ""

    /**
     * Refunds never count: an amount of 5.0 with type REFUND gives false, and an amount of 0.0
     * gives false with any type.
     */
    val isWinner: Boolean
        get() = winningsAmount > 0 && winningsType != WinningsType.REFUND
}
