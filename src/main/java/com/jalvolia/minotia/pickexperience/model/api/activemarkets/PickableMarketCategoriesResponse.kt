/*
 * Maps integer keys to market categories; the map has no default and must be supplied.
 */
package com.jalvolia.minotia.pickexperience.model.api.activemarkets

import androidx.annotation.Keep
import com.jalvolia.minotia.common.model.market.MarketCategory

@Keep
data class PickableMarketCategoriesResponse(
    val pickableMarketCategoryById: Map<Int, MarketCategory>,
)
