package com.jalvolia.minotia.common.model.pickslip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.minotia.model.ContestEntry
import java.math.BigDecimal
import java.util.UUID

/**
 * Enters a pick slip of a pick group: the market selections picked, the amount and the contests.
 * Each construction draws a new requestId; copy() keeps it, so a retry sends the same id.
 */
@Keep
data class EnterPickSlipCommandV3(
    @SerializedName("pickGroupId") val pickGroupId: Int = 0,
    @SerializedName("contestGroupId") val contestGroupId: Int = 0,
    @SerializedName("entryAmount") val entryAmount: BigDecimal = BigDecimal.ZERO,
    @SerializedName("currencyCode") val currencyCode: String = "USD",
    @SerializedName("contestEntries") val contestEntries: List<ContestEntry> = emptyList(),
    @SerializedName("pickableMarketSelectionIds") val pickableMarketSelectionIds: Set<Int> = emptySet(),
    @SerializedName("requestId") val requestId: UUID = UUID.randomUUID(),
)
