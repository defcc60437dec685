package com.jalvolia.minotia.pickexperience.redux.pickexperience

import com.jalvolia.minotia.common.model.pusher.ActiveMarket

/**
 * The check of a reused lineup against the board: whether it ran, what it found missing, and
 * whether the games of the lineup can be undone.
 */
data class LineupValidationState(
    val lineupHasBeenValidated: Boolean = false,
    val validationMessage: ValidationMessage = ValidationMessage(),
    val undoGameAvailability: Boolean = false,
)

/** How many picks of a reused lineup are no longer offered; with one, its name and market. */
data class ValidationMessage(
    val numberMissing: Int = 0,
    val missingPick: String = "",
    val missingPickMarketName: String = "",
)

/** The market a pickable is offered on now (its first active market), or null when it has none. */
fun findActiveMarket(markets: Map<Int, List<ActiveMarket>>, pickableId: Int): ActiveMarket? =
    markets[pickableId]?.firstOrNull()
