/*
 * Holds the same fields and JSON keys as EnterPickSlipCommand in a separate type; @SerializedName
 * fixes each key, so renaming a property leaves the JSON unchanged.
 */
package com.jalvolia.minotia.common.model.pickslip

import contest.Contest
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.UUID

/**
 * Defaults are zero ids, a zero amount, an empty currency code and empty lists; requestId is a new
 * random UUID at each construction unless one is passed.
 */
@Keep
data class EnterPickSlipCommandV2(
    @SerializedName("draftGroupId") val draftGroupId: Int = 0,
    @SerializedName("contestGroupId") val contestGroupId: Int = 0,
    @SerializedName("entryAmount") val entryAmount: BigDecimal = BigDecimal.ZERO,
    @SerializedName("currencyCode") val currencyCode: String = "",
    @SerializedName("contestEntries") val contestEntries: List<Contest> = emptyList(),
    @SerializedName("draftableIds") val draftableIds: List<Int> = emptyList(),
    @SerializedName("requestId") val requestId: UUID = UUID.randomUUID()
)
