/*
 * Folds real-time market pushes into the pick-experience state. Each branch of the reducer copies
 * the maps it changes, applies per-pickable edits taken from the action's active pickables, and
 * returns a new state through copy. Received pushes edit lineup. Updated pushes edit lineup2 and
 * also rewrite lineup's selection ids. The other two actions store a channel id or derive
 * target-value text. remapActiveMarkets pairs each incoming market with its predecessor through
 * the inverted old-to-new id map, and resolveTargetValueChangeId labels how each target value
 * moved.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import M2.float
import M2.int
import com.jalvolia.libraries.logging.DkLog
import com.minotia.model.PlayerSelectionStatus
import com.jalvolia.minotia.common.model.market.TargetValueChange
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.common.model.pusher.ActivePickable
import com.jalvolia.minotia.pickexperience.model.pickexperience.ValidPickableStatus
import com.jalvolia.redux.ReduxAction
import s6.Reducer
import u4.PickExperienceState
import v4.ActivePickGroupMarketsReceivedAction
import v4.ActivePickGroupMarketsUpdatedAction
import v4.ChannelSavedAction
import v4.TargetValuesLoadedAction

/**
 * The incoming state is never mutated: every handled branch edits mutable copies of the maps it
 * touches and hands them back in a copied state, and unhandled actions return the same state
 * instance.
 */
val pickExperiencePusherReducer: Reducer<PickExperienceState, ReduxAction, PickExperienceState> = { state, action ->
    when (action) {
        is ActivePickGroupMarketsReceivedAction -> {
            val activeLineup = state.lineup

            // Working on copies lets edits made for one pickable in the loop be seen by later
            // pickables without touching the incoming state.
            val pickables = activeLineup.pickables.toMutableMap()
            val activeMarkets = activeLineup.activeMarkets.toMutableMap()
            val activePickables = action.markets.activePickables
            val selections = activeLineup.selectionIds.toMutableMap()
            val selectionStatuses = activeLineup.selectionStatuses.toMutableMap()

            // Pushed pickables absent from lineup still get entries in activeMarkets,
            // selectionStatuses and selectionIds removal; only the pickables map skips them,
            // through the null-safe let.
            activePickables.forEach { activePickable ->
                when (activePickable.activeMarkets.isEmpty()) {
                    // An empty market list means the pickable lost all markets: its last known
                    // markets are kept but marked paused, the group becomes unpickable, and any
                    // selection on it is dropped and reset to NOT_SELECTED.
                    true -> {
                        val oldActiveMarkets = activeMarkets[activePickable.pickableId]?.map { activeMarket ->
                            activeMarket.copy(isPaused = true)
                        } ?: emptyList()
                        pickables[activePickable.pickableId]?.let { PickableGroup ->
                            pickables[activePickable.pickableId] = PickableGroup.copy(isUnpickable = true)
                        }
                        // With no prior markets this stores an empty list rather than leaving the
                        // key absent.
                        activeMarkets[activePickable.pickableId] = oldActiveMarkets
                        selections.remove(activePickable.pickableId)

                        selectionStatuses[activePickable.pickableId] = PlayerSelectionStatus.NOT_SELECTED
                    }

                    false -> {
                        // Update pickables with new isUnpickable
                        pickables[activePickable.pickableId]?.let { pickableGroup ->
                            pickables[activePickable.pickableId] =
                                pickableGroup.copy(isUnpickable = activePickable.isUnpickable)
                        }

                        // remap the old activeMarketId to new ones
                        activeMarkets[activePickable.pickableId] = remapActiveMarkets(
                            action.markets.oldMarketIdToNewMarketId,
                            activeMarkets,
                            activePickable
                        )
                    }
                }
            }

            state.copy(
                lineup = activeLineup.copy(
                    pickables = pickables,
                    activeMarkets = activeMarkets,
                    selectionStatuses = selectionStatuses,
                    selectionIds = selections
                )
            )
        }
        is ActivePickGroupMarketsUpdatedAction -> {
            // Pickable data and markets come from lineup2, but selection ids come from lineup, so
            // this branch writes both lineups.
            val activeLineup = state.lineup
            val activeLineup2 = state.lineup2

            val pickables = activeLineup2.pickables.toMutableMap()
            val activeMarkets = activeLineup2.activeMarkets.toMutableMap()
            val selections = activeLineup.selectionIds.toMutableMap()
            var mergedSelections = mutableMapOf<Int, Int>()
            val oldSelections = mutableMapOf<Int, Int>()

            val activePickables = action.markets.activePickables
            val oldToNewMarketIdMap = action.markets.oldMarketIdToNewMarketId
            activePickables.forEach { activePickable ->
                when (val pickable = pickables[activePickable.pickableId]) {
                    // Pickables not already in lineup2 are ignored entirely, unlike the received
                    // branch, which still records markets for them.
                    null -> {}
                    else -> when (activePickable.activeMarkets.isEmpty()) {
                        // Losing all markets pauses both the stored market list and the group's
                        // own activeMarket and forces PICK_UNAVAILABLE_INVALID; the selection id
                        // in lineup is left untouched in this case.
                        true -> {
                            val oldActiveMarkets =
                                activeMarkets[activePickable.pickableId]?.map { activeMarket ->
                                    activeMarket.copy(isPaused = true)

                                } ?: emptyList()
                            pickables[activePickable.pickableId] = pickable.copy(
                                pickable = pickable.pickable.copy(isUnpickable = true),
                                activeMarket = pickable.activeMarket.copy(isPaused = true),
                                status = ValidPickableStatus.PICK_UNAVAILABLE_INVALID
                            )
                            activeMarkets[activePickable.pickableId] = oldActiveMarkets
                        }

                        // Example: the group's current market 10 maps to 20 in
                        // oldToNewMarketIdMap, so pushed market 20 is taken; with no mapping, the
                        // first pushed market's id is used. A mapped id missing from the push
                        // yields null, and the group then keeps its old activeMarket.
                        false -> {
                            // index the new active markets by their market id
                            val newActiveMarketMap = activePickable.activeMarkets.associateBy { it.pickableMarketId }
                            // find the updated active market
                            val updateActiveMarket =
                                newActiveMarketMap[oldToNewMarketIdMap[pickable.activeMarket.pickableMarketId]
                                    ?: activePickable.activeMarkets.firstOrNull()?.pickableMarketId.int]?.let { activeMarket ->
                                    activeMarket.copy(
                                        targetValueChangeId = resolveTargetValueChangeId(
                                            oldToNewMarketIdMap,
                                            pickable.activeMarket,
                                            activePickable.activeMarkets
                                        )
                                    )
                                }

                            // The selection is matched by statLinePropositionId inside the updated
                            // market; if the market or that proposition is not found, the old
                            // selection is kept.
                            val selection = pickable.activeSelection
                            // find the updated selection
                            val updatedSelection =
                                updateActiveMarket
                                    ?.activeSelections
                                    ?.associateBy {activeUserSelection -> activeUserSelection.statLinePropositionId }
                                    ?.get(selection.statLinePropositionId)


                            val isUnpickable = activePickable.isUnpickable
                            val newPickable = pickable.pickable.copy(isUnpickable = isUnpickable)
                            val newActiveMarket = updateActiveMarket ?: pickable.activeMarket
                            val newSelection = updatedSelection ?: selection
                            val isSelectable = !activePickable.isUnpickable && !(updateActiveMarket?.isPaused == true)
                            val oldNewPickableGroup = pickables[pickable.pickable.pickableId]

                            // A paused or unpickable update always yields
                            // PICK_UNAVAILABLE_INVALID. Otherwise the prior status is carried
                            // over, except that a prior invalid status recovers to VALID once the
                            // pickable is live again.
                            val status = when (isUnpickable || (updateActiveMarket?.isPaused == true)) {
                                true -> ValidPickableStatus.PICK_UNAVAILABLE_INVALID
                                else -> oldNewPickableGroup?.status?.takeUnless { it == ValidPickableStatus.PICK_UNAVAILABLE_INVALID }
                                    ?: ValidPickableStatus.VALID
                            }
                            pickables[activePickable.pickableId] = pickable.copy(
                                pickable = newPickable,
                                activeMarket = newActiveMarket,
                                activeSelection = newSelection,
                                status = status,
                                isSelectable = isSelectable,
                            )

                            // A paused updated market drops the pickable's selection from lineup;
                            // otherwise the selection id found in the updated market is staged in
                            // oldSelections.
                            when (updateActiveMarket?.isPaused == true) {
                                true -> selections.remove(activePickable.pickableId)
                                // A missing updated selection stores nothing, so any previous
                                // selection id is kept.
                                false -> updatedSelection?.pickableMarketSelectionId?.let {
                                    oldSelections[activePickable.pickableId] = it
                                }

                            }
                            // For the same pickable, entries from oldSelections override those in
                            // selections. The merge is recomputed after each pickable that has
                            // markets, so it includes every removal made so far.
                            mergedSelections = (selections + oldSelections) as MutableMap<Int, Int>
                            activeMarkets[activePickable.pickableId] = remapActiveMarkets(
                                oldToNewMarketIdMap,
                                activeMarkets,
                                activePickable
                            )
                        }
                    }
                }
            }

            // Summaries and the valid and invalid counts are computed from the updated pickables
            // map, so they reflect the statuses set by this push.
            val (summaries, validLineupCount, invalidLineupCount) =
                findSummariesAndLineupState(activeLineup, pickables, activeLineup2.timeZoneId)

            state.copy(
                lineup = activeLineup.copy(
                    selectionIds = when(mergedSelections.isEmpty()) {
                        // mergedSelections stays empty when no pickable with markets was processed
                        // or both maps were empty; selections is then used as is.
                        true -> selections
                        else -> mergedSelections
                    }
                ),
                lineup2 = activeLineup2.copy(
                    pickables = pickables,
                    activeMarkets = activeMarkets,
                    summaries = summaries,
                    validCount = validLineupCount.int,
                    invalidCount = invalidLineupCount.int
                )
            )
        }
        is ChannelSavedAction -> {
            DkLog.d("MinoTiaPubSubClient", "Saving channel to state: ${action.channel}", null)
            // Only lineup.channelId changes; lineup2 and the rest of the state are kept.
            state.copy(
                lineup = state.lineup.copy(channelId = action.channel)
            )
        }
        is TargetValuesLoadedAction -> {
            val activeLineup2 = state.lineup2
            val activePickables = action.markets.activePickables
            val pickableIds = activePickables.map { it.pickableId }
            // Target text is read from lineup's markets, not lineup2's, and only from the first
            // market of each pickable. Pushed ids with no entry in lineup.activeMarkets get no
            // key. The result replaces targetValues wholesale, so pickables not in this push lose
            // their text.
            val newTargetValues = state.lineup.activeMarkets
                .filterKeys { pickableIds.contains(it) }
                .mapValues { (_, activeMarkets) ->
                    activeMarkets.firstOrNull()?.targetValueText ?: ""
                }
            state.copy(
                lineup2 = activeLineup2.copy(
                    targetValues = newTargetValues
                )
            )
        }
        else -> {
            state
        }
    }
}

/**
 * Picks the new market that succeeds oldActiveMarket and returns its own targetValueChangeId when
 * that is set; otherwise it returns the INCREASE, DECREASE or NONE id by comparing target values.
 * For example, with map {10→20} and new markets [30, 20], old market 10 resolves to 20, and with
 * no mapping the choice falls back to 30. A null or empty new list gives NONE.
 */
fun resolveTargetValueChangeId(
    oldToNewMarketIdMap: Map<Int, Int>,
    oldActiveMarket: ActiveMarket?,
    newActiveMarkets: List<ActiveMarket>?
): String {
    val mappedPickableMarketId = oldActiveMarket?.let { oldToNewMarketIdMap[oldActiveMarket.pickableMarketId] }
    //try to find the mapped id in the new list, and fall back to first if no id found
    val toUse =
        newActiveMarkets?.firstOrNull { it.pickableMarketId == mappedPickableMarketId } ?: newActiveMarkets?.firstOrNull()
    return toUse?.let {
        toUse.targetValueChangeId ?: when {
            toUse.targetValue > oldActiveMarket?.targetValue.float -> TargetValueChange.INCREASE.id
            toUse.targetValue < oldActiveMarket?.targetValue.float -> TargetValueChange.DECREASE.id
            else -> TargetValueChange.NONE.id
        }
    } ?: TargetValueChange.NONE.id
}

/**
 * Rebuilds a pickable's market list from the pushed markets, keeping their order and count, and
 * stamps each market with a targetValueChangeId by comparing it against its predecessor.
 */
fun remapActiveMarkets(
    oldToNewMarketIdMap: Map<Int, Int>,
    activeMarkets: Map<Int, List<ActiveMarket>>,
    activePickable: ActivePickable,
): List<ActiveMarket> {
    // Inverting the map lets a new id find its old id. If two old ids map to the same new id, the
    // later entry wins.
    val newToOldMarketIdMap = oldToNewMarketIdMap.entries.associate { it.value to it.key }
    val oldMarketsForPickable = activeMarkets[activePickable.pickableId]?.associateBy { it.pickableMarketId }
    // The resolver receives only listOf(market), so it can only choose this market, and the
    // market's own change id, when set, takes precedence over the comparison.
    return activePickable.activeMarkets.map { market ->
        ((newToOldMarketIdMap[market.pickableMarketId]?.let {
            // The predecessor is found by inverted id, else it is the pickable's first stored
            // market, else the market itself. Example: with map {10→20} and stored markets [10,
            // 11], pushed market 20 pairs with 10, and an unmapped pushed market 30 also pairs
            // with 10 as the first stored market.
            oldMarketsForPickable?.get(it)
        } ?: activeMarkets[activePickable.pickableId]?.firstOrNull() ?: market).let { oldMarket ->
            market.copy(
                targetValueChangeId = resolveTargetValueChangeId(
                    oldToNewMarketIdMap,
                    oldMarket,
                    listOf(market)
                )
            )
        })
    }
}
