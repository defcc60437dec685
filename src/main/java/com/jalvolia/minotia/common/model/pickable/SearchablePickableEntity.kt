package com.jalvolia.minotia.common.model.pickable

import androidx.annotation.Keep
import com.minotia.model.ImageUrls

/**
 * An entity picked in one of the user's lineups, as the My Picks search lists it.
 */
@Keep
data class SearchablePickableEntity(
    val dkId: Int = 0,
    val displayName: String = "",
    val shortName: String = "",
    val positionName: String = "",
    val entityImageUrls: ImageUrls = ImageUrls(),
    val darkEntityImageUrls: ImageUrls = ImageUrls(),
    val teamImageUrls: ImageUrls = ImageUrls(),
    val teamDarkImageUrls: ImageUrls = ImageUrls(),
)
