/*
 * Describes a pick slip lookup by pick group, entry amount, currency (USD by default) and market
 * selection ids.
 */
package com.jalvolia.minotia.common.model.pickslip

import androidx.annotation.Keep
import java.math.BigDecimal

/**
 * pickableMarketSelectionIds is a var, so reassigning it changes equals and hashCode results.
 */
@Keep
data class PickSlipQuery(
    val pickGroupId: Int = 0,
    val entryAmount: BigDecimal = BigDecimal.ZERO,
    val currencyCode: String = "USD",
    var pickableMarketSelectionIds: Set<Int> = emptySet()
)
