/*
 * Holds a team's identity plus light and dark image URLs and a missing-competition text; every
 * field has a default, so a no-argument constructor exists.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import com.minotia.model.ImageUrls

@Keep
data class TeamWithMissingPickableCompetitionInfo(
    val missingCompetitionText: String = "",
    val name: String = "",
    val city: String = "",
    val teamId: Int = 0,
    val abbreviation: String = "",
    val imageUrls: ImageUrls = ImageUrls(),
    val darkImageUrls: ImageUrls = ImageUrls()
)
