/*
 * Carries the same team fields and empty defaults as the missing-pickable model, including a
 * missing-competition text; @Keep protects it from shrinking.
 */
package com.jalvolia.minotia.common.model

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
