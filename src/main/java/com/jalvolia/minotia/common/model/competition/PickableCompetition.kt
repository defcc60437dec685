package com.jalvolia.minotia.common.model.competition

import androidx.annotation.Keep
import com.jalvolia.minotia.common.model.pickable.PickableEntityStatus
import com.minotia.model.PlayerAttribute
import com.minotia.model.Team

/**
 * An entity's place in a competition: the competition itself, the entity's team, position and
 * number, its statuses and its stat attributes (description and value, e.g. "PTS" and "20").
 */
@Keep
data class PickableCompetition(
    val competitionSummary: CompetitionSummary = CompetitionSummary(),
    val team: Team = Team(),
    val positionName: String = "",
    val jerseyNum: String = "",
    val statuses: List<PickableEntityStatus> = emptyList(),
    val attributes: List<PlayerAttribute> = emptyList(),
    val pickableEntityCompetitionAttributes: List<PlayerAttribute> = emptyList(),
)
