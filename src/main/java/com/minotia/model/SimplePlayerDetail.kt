/*
 * Holds a player's id, name forms, position and two image URL sets, each defaulting so no argument
 * is required.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class SimplePlayerDetail(
    val playerDkId: Int = 0,
    val firstName: String = "",
    val lastName: String = "",
    val displayName: String = "",
    val shortName: String = "",
    val positionName: String = "",
    val playerImageUrls: ImageUrls = ImageUrls(),
    val darkPlayerImageUrls : ImageUrls = ImageUrls()
)
