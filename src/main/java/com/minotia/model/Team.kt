/*
 * Immutable team record where every field has a default, including two separate ImageUrls
 * instances.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class Team(
    val name: String = "",
    val city: String = "",
    val teamId: Int = 0,
    val abbreviation: String = "",
    val imageUrls: ImageUrls = ImageUrls(),
    val darkImageUrls: ImageUrls = ImageUrls())
