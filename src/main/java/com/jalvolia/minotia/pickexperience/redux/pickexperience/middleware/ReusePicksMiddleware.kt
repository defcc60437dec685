/*
 * Maps incoming actions onto follow-up dispatches and returns each incoming action unchanged. Six
 * action types lead to a selection-cleared dispatch, and two lead to navigation back to the pick
 * experience. A market change is compared pickable by pickable. Each pickable whose active market
 * differs between the old and new maps adds an old-to-new market id pair. It also adds an
 * ActivePickable when a pick selection refers to that pickable. The update goes out only when at
 * least one pair was found.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.pickexperience.redux.pickexperience.findActiveMarket
import com.jalvolia.minotia.common.model.pusher.ActivePickGroupMarkets
import com.jalvolia.minotia.common.model.pusher.ActivePickable
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.PostSubmissionDestination
import com.jalvolia.redux.createMiddleware
import com.jalvolia.minotia.permissions.redux.dispatcher
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ActiveMarketsChangedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ActivePickGroupMarketsUpdatedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearLineupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearPicksAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.NavigateAfterSubmitAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSelectionsClearedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.DismissBottomSheetAction as PickSlipDismissAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipEntryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipQueryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PlayerSelectionResetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ResetFilterAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ResetLineupAction as ResetLineupsAction

/**
 * Clears pick selections on reset and pick slip actions, navigates back to the pick experience on
 * [ClearLineupAction] or [ResetFilterAction], and publishes the remapped market ids when
 * [ActiveMarketsChangedAction] reports changed markets.
 */
internal fun createReusePicksMiddleware() = createMiddleware<Any> { store, _, action ->
    when {
        action is PlayerSelectionResetAction ||
            action is ResetLineupsAction ||
            action is ClearPicksAction ||
            action is PickSlipQueryAction ||
            action is PickSlipEntryAction ||
            action is PickSlipDismissAction -> {
            // The incoming action still goes on to the reducers afterwards (the home store passes it on).
            store.dispatcher().invoke(PickSelectionsClearedAction)
        }

        action is ClearLineupAction || action is ResetFilterAction -> {
            store.dispatcher().invoke(NavigateAfterSubmitAction(PostSubmissionDestination.PICK_EXPERIENCE))
        }

        action is ActiveMarketsChangedAction -> {
            val prev = action.previousMarkets
            val next = action.currentMarkets
            // Keys are old market ids and values the new ones, e.g. a pickable moving from market
            // 7 to 9 gives 7 -> 9.
            val remapped = mutableMapOf<Int, Int>()
            val markets = mutableListOf<ActivePickable>()

            // Only pickables in the previous map are visited, so one that appears only in the new
            // map adds nothing. For example, previous {1: market 7} and new {1: market 9} give the
            // pair 7 -> 9.
            for (i in prev.keys) {
                // Pickables whose found markets compare equal are skipped, and so are those with
                // no market in either map.
                if (findActiveMarket(prev, i) == findActiveMarket(next, i)) continue
                // A pickable that gained or lost an active market adds no pair, because either
                // lookup being null ends the iteration.
                val oldMarket = findActiveMarket(prev, i) ?: continue
                val newMarket = findActiveMarket(next, i) ?: continue

                // If two pickables share an old market id, the later one in iteration order
                // overwrites the earlier mapping.
                remapped[oldMarket.pickableMarketId] = newMarket.pickableMarketId

                // Only the first selection with this pickable id is used; its new active markets
                // become an empty list when the new map has no entry.
                val pickSelection = action.pickSelections.find { it.pickable.pickableId == i }
                if (pickSelection != null) {
                    markets.add(
                        ActivePickable(
                            pickableId = pickSelection.pickable.pickableId,
                            isUnpickable = pickSelection.pickable.isUnpickable,
                            activeMarkets = next[i].orEmpty()
                        )
                    )
                }
            }

            // Without this check, an unchanged market set would still dispatch an empty update.
            if (remapped.isNotEmpty()) {
                store.dispatcher().invoke(ActivePickGroupMarketsUpdatedAction(
                    ActivePickGroupMarkets(
                        activePickables = markets,
                        oldMarketIdToNewMarketId = remapped
                    )
                ))
            }
        }
    }
    action
}
