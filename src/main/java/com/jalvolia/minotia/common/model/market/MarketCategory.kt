package com.jalvolia.minotia.common.model.market

import androidx.annotation.Keep

/**
 * A kind of market (a stat such as points or yards) with the names of its selections by stat line
 * proposition id and its indicator icons.
 */
@Keep
data class MarketCategory(
    val marketCategoryId: Int = 0,
    val marketName: String = "",
    val marketAbbreviation: String = "",
    val sortOrder: Int = 0,
    val statLinePropositionDisplayNameById: Map<Int, String> = emptyMap(),
    val marketIconSet: MarketIconSet = MarketIconSet(),
    val marketIndicatorUrlId: String? = null,
)
