package com.jalvolia.minotia.search.model

import com.jalvolia.minotia.common.model.pickable.PickableEntity

/** A player of a pick group with the number of pickables ([entryCount]) they stand behind. */
data class ChampionshipUserCompetitionEntity(val entity: PickableEntity, val entryCount: Int)
