/*
 * Carries the data for entering a pick slip: draft and contest group ids, an entry amount with its
 * currency code, the chosen contests, the draftable ids and a request id.
 */
package com.jalvolia.minotia.common.model.pickslip

import contest.Contest
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.UUID

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; each instance
 * built without a requestId gets a fresh random UUID, while copy() keeps the existing one.
 */
@Keep
data class EnterPickSlipCommand(
    @SerializedName("draftGroupId") val draftGroupId: Int = 0,
    @SerializedName("contestGroupId") val contestGroupId: Int = 0,
    @SerializedName("entryAmount") val entryAmount: BigDecimal = BigDecimal.ZERO,
    @SerializedName("currencyCode") val currencyCode: String = "",
    @SerializedName("contestEntries") val contestEntries: List<Contest> = emptyList(),
    @SerializedName("draftableIds") val draftableIds: List<Int> = emptyList(),
    @SerializedName("requestId") val requestId: UUID = UUID.randomUUID()
)
