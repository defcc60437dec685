/*
 * Holds a player's id, name forms, position, and standard and dark image URL sets.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep

/**
 * Defaults allow construction with no arguments.
 */
@Keep
data class SimplePlayerDetail(
    val playerDkId: Int = 0,
    val firstName: String = "",
    val lastName: String = "",
    val displayName: String = "",
    val shortName: String = "",
    val positionName: String = "",
    val playerImageUrls: ImageUrls = ImageUrls(),
    val darkPlayerImageUrls: ImageUrls = ImageUrls(),
)
