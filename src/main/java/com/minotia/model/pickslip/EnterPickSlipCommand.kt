/*
 * Describes a pick-slip entry request whose Gson field names match the property names, carrying
 * group ids, a BigDecimal entry amount, a currency code, contest entries and draftable ids.
 */
package com.minotia.model.pickslip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.minotia.model.ContestEntry
import java.math.BigDecimal
import java.util.UUID

/**
 * Each construction that omits requestId draws a new random UUID, while copy() keeps the existing
 * one.
 */
@Keep
data class EnterPickSlipCommand (
    @SerializedName("draftGroupId")
    val draftGroupId: Int = 0,
    @SerializedName("contestGroupId")
    val contestGroupId: Int = 0,
    @SerializedName("entryAmount")
    val entryAmount: BigDecimal = BigDecimal.ZERO,
    @SerializedName("currencyCode")
    val currencyCode: String = "",
    @SerializedName("contestEntries")
    val contestEntries: List<ContestEntry> = emptyList(),
    @SerializedName("draftableIds")
    val draftableIds: List<Int> = emptyList(),
    @SerializedName("requestId")
    val requestId: UUID = UUID.randomUUID(),
)
