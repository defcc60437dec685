/*
 * Holds the values for a pick-slip entry request as an immutable value, with Gson writing each
 * property under the JSON key named in its annotation. Every property has a default, so a caller
 * can set only some of them; entryAmount uses BigDecimal to keep decimal amounts exact.
 */
package com.minotia.model.pickslip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.minotia.model.ContestEntry
import java.math.BigDecimal
import java.util.UUID

/**
 * A requestId left unset gets a new random UUID on each construction, while copy() keeps the
 * existing one, so a copied command carries the same id.
 */
@Keep
data class EnterPickSlipCommandV2(

    @SerializedName("draftGroupId")
    val draftGroupId: Int = 0,

    @SerializedName("contestGroupId")
    val contestGroupId: Int = 0,

    @SerializedName("entryAmount")
    val entryAmount: BigDecimal = BigDecimal.ZERO,

    @SerializedName("currencyCode")
    val currencyCode: String = "",

    @SerializedName("contestEntries")
    val contestEntries: List<ContestEntry> = listOf(),

    @SerializedName("draftableIds")
    val draftableIds: List<Int> = listOf(),

    @SerializedName("requestId")
    val requestId: UUID = UUID.randomUUID(),

)
