package com.jalvolia.minotia.common.model.pickable

import androidx.annotation.Keep
import com.jalvolia.minotia.common.model.competition.PickableCompetition
import com.minotia.model.ImageUrls

/**
 * A player (or team) behind a pickable, with the competition it plays next and all its
 * competitions in the pick group.
 */
@Keep
data class PickableEntity(
    val dkId: Int = 0,
    val displayName: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val shortName: String = "",
    val entityImageUrls: ImageUrls = ImageUrls(),
    val darkEntityImageUrls: ImageUrls = ImageUrls(),
    val nextCompetition: PickableCompetition = PickableCompetition(),
    val pickableCompetitions: List<PickableCompetition> = emptyList(),
    val liveEntityStat: LiveEntityStat? = null,
)
