/*
 * Compares the picks in the lineup with the live markets in pickSelection. It reports the changes
 * in at most two batched actions, which pickSlipSubmitReducer applies.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PicksUnavailable
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ProjectionChanged
import com.jalvolia.redux.Store
import com.jalvolia.redux.dispatcher

/**
 * Holds the picks of the slip against the board's live markets (the pick group's loads and its
 * Pusher updates), as the pick tracker does: a pick whose pickable lost its markets or whose market
 * is paused can no longer be played ([PicksUnavailable]); a pick whose line moved since it was made
 * takes the new line ([ProjectionChanged]). Picks already marked unavailable are not reported again.
 */
internal fun checkPicksAgainstLiveMarkets(store: Store<Any>) {
    val state = store.state as PickExperienceState
    val unavailable = mutableSetOf<Int>()
    val moved = mutableMapOf<Int, List<ActiveMarket>>()
    state.lineupState2.selections.forEach { (pickableId, pick) ->
        val markets = state.pickSelection.activeMarkets[pickableId] ?: return@forEach
        val market = markets.firstOrNull { it.pickableMarketId == pick.market.pickableMarketId } ?: markets.firstOrNull()
        when {
            pick.pickable.isUnpickable -> Unit
            market == null || market.isPaused -> unavailable += pickableId
            // Paused is checked first, so a paused market whose line also moved is only reported
            // unavailable. The pickable's full market list is kept so the reducer can choose from
            // it.
            market.targetValue != pick.market.targetValue -> moved[pickableId] = markets
        }
    }
    if (unavailable.isNotEmpty()) store.dispatcher(PicksUnavailable(unavailable))
    if (moved.isNotEmpty()) store.dispatcher(ProjectionChanged(moved))
}
