package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import B.findActiveMarket
import C6.LineupValidityUtils
import com.jalvolia.minotia.common.model.pusher.ActivePickGroupMarkets
import com.jalvolia.minotia.common.model.pusher.ActivePickable
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.PostSubmissionDestination
import com.jalvolia.redux.createMiddleware
import v4.ActiveMarketsChangedAction
import v4.ActivePickGroupMarketsUpdatedAction
import v4.ClearLineupAction
import v4.ClearPicksAction
import v4.NavigateAfterSubmitAction
import v4.PickSelectionsClearedAction
import v4.PickSlipDismissAction
import v4.PickSlipEntryAction
import v4.PickSlipQueryAction
import v4.PlayerSelectionResetAction
import v4.ResetFilterAction
import v4.ResetLineupsAction

/**
 * Clears pick selections on reset and pick slip actions, navigates back to the pick experience on
 * [ClearLineupAction] or [ResetFilterAction], and publishes the remapped market ids when
 * [ActiveMarketsChangedAction] reports changed markets.
 */
internal fun createReusePicksMiddleware() = createMiddleware<Any> { store, _, action ->
    when {
        // Every reset or pick slip action here clears pick selections.
        action is PlayerSelectionResetAction ||
            action is ResetLineupsAction ||
            action is ClearPicksAction ||
            action is PickSlipQueryAction ||
            action is PickSlipEntryAction ||
            action is PickSlipDismissAction -> {
            // The incoming action is still returned afterwards, so it is not swallowed.
            store.dispatcher().invoke(PickSelectionsClearedAction)
        }

        action is ClearLineupAction || action is ResetFilterAction -> {
            store.dispatcher().invoke(NavigateAfterSubmitAction(PostSubmissionDestination.PICK_EXPERIENCE))
        }

        action is ActiveMarketsChangedAction -> {
            val prev = action.previousMarkets
            val next = action.currentMarkets
            // Keys are new market ids and values the old ones, e.g. a pickable moving from market
            // 7 to 9 gives 9 -> 7.
            val remapped = mutableMapOf<Int?, Int?>()
            val markets = mutableListOf<ActivePickable>()

            // Only pickables present in the previous markets are checked; newly added ones are
            // skipped.
            for (i in prev.keys) {
                if (findActiveMarket(prev, i) == findActiveMarket(next, i)) continue
                // A pickable with no market on either side is skipped, so only true market swaps
                // get remapped.
                val oldMarket = findActiveMarket(prev, i) ?: continue
                val newMarket = findActiveMarket(next, i) ?: continue

                remapped[newMarket.pickableMarketId] = oldMarket.pickableMarketId

                // A changed market without a matching selection is still remapped but adds no
                // ActivePickable.
                val pickSelection = action.pickSelections.find { it.pickable.pickableId == i }
                if (pickSelection != null) {
                    markets.add(
                        ActivePickable(
                            pickableId = pickSelection.pickable.pickableId,
                            isUnpickable = pickSelection.pickable.isUnpickable,
                            validity = LineupValidityUtils.validityOf(pickSelection.lineupItems)
                        )
                    )
                }
            }

            // Nothing is published unless at least one market id changed.
            if (remapped.isNotEmpty()) {
                store.dispatcher().invoke(ActivePickGroupMarketsUpdatedAction(
                    ActivePickGroupMarkets(
                        markets = markets,
                        remappedMarketIds = remapped
                    )
                ))
            }
        }
    }
    action
}
