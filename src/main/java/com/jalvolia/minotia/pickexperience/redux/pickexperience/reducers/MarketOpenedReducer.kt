/*
 * Keeps a market asked for on opening until a load succeeds, then turns it into a chosen market
 * pill by delegating to marketPillsReducer.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.HomeLoadAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.MarketOpened
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PillSelectedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SportOpened
import com.jalvolia.redux.ReduxAction

/**
 * The lobby opened on a market (a link's `stat`, alone or with its league) waits as
 * [PickExperienceState.pendingFilter] until the pick group's pickables are in; then the market pill
 * whose id, abbreviation or name is that market is chosen ("ALL" when none is).
 */
val marketOpenedReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when {
        action is MarketOpened -> state.copy(pendingFilter = action.market)
        // A SportOpened without a market leaves any pending market as it is.
        action is SportOpened && action.market != null -> state.copy(pendingFilter = action.market)
        // A failed load, or one without pickables, keeps the market pending for the next load.
        action is HomeLoadAction && action.error == null && action.pickables != null && state.pendingFilter != null -> {
            val market = state.pendingFilter
            // The id must match exactly, while abbreviation and name ignore case; for example,
            // "pts" picks a pill abbreviated "PTS". The first match in the map's order wins.
            val pillId = state.filter.filterButtons.entries.firstOrNull { (id, pill) ->
                id == market || pill.marketAbbreviation.equals(market, ignoreCase = true) || pill.name.equals(market, ignoreCase = true)
            }?.key ?: "ALL"
            // Cleared before delegating, so the pending market is applied once.
            marketPillsReducer(state.copy(pendingFilter = null), PillSelectedAction(pillId))
        }
        else -> state
    }
}
