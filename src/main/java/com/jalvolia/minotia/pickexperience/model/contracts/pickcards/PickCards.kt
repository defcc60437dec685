package com.jalvolia.minotia.pickexperience.model.contracts.pickcards

import androidx.annotation.Keep

// The parts of a pick group's pick cards (PickCardsByPickGroupResponse); nothing in the app reads
// their fields yet, so they hold none.

/** One pick card. */
@Keep
class PickCard

/** A team shown on the pick cards. */
@Keep
class PickCardTeam

/** A competition shown on the pick cards. */
@Keep
class PickCardCompetition

/** A player (entity) shown on the pick cards. */
@Keep
class PickCardEntityInfo

/** The icons of one market. */
@Keep
class MarketIconSetV2
