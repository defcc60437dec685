package com.jalvolia.minotia.pickexperience.model.contracts.pickcards

import androidx.annotation.Keep

/**
 * Contains all of the data for the Market Pill.
 */
@Keep
data class MarketPill(
    /**
     * The Market Pill Name
     */
    val name: String = "",

    /**
     * The Market Pill's abbreviation.
     */
    val abbreviation: String = "",

    /**
     * The Market Pill Description
     */
    val description: String? = null,

    /**
     * The Market Pill display name
     */
    val pillName: String? = null,

    /**
     * The text representation for identifying this market.
     */
    val filterKey: String? = null,


    /**
     * The icon id for the pill.
     */
    val iconId: String = "",

    /**
     * The dictionary that holds all of the Pick Card Title and ID data.
     */
    val propositionNameById: Map<Int, String> = mapOf(),

    /**
     * The order of the Market Pill
     */
    val order: Int = 0
)
