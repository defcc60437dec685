/*
 * Holds one team's text fields, numeric id and two ImageUrls sets; every field has a default, so
 * any can be omitted.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class TeamWithoutCompetition(
    val missingCompetitionText: String = "",
    val name: String = "",
    val city: String = "",
    val teamId: Int = 0,
    val abbreviation: String = "",
    val imageUrls: ImageUrls = ImageUrls(),
    val darkImageUrls: ImageUrls = ImageUrls()
)
