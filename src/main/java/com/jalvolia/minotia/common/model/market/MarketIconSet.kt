package com.jalvolia.minotia.common.model.market

import androidx.annotation.Keep
import com.minotia.model.playerpicks.IndicatorIcons

/**
 * The indicator icons of a market category: each icon path is relative to [baseUrl].
 */
@Keep
data class MarketIconSet(
    val baseUrl: String = "",
    val indicatorIconSetByStatLinePropositionId: Map<Int, IndicatorIcons> = emptyMap(),
)
