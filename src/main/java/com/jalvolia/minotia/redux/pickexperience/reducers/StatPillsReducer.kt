/*
 * Reduces the three stat-pill actions of the pick screen into a new PickExperienceState, and
 * returns the state unchanged for any other action. Each branch copies the pill map from
 * pickCounts and moves the old selection to INACTIVE or DISABLED. It then marks the new selection
 * ACTIVE and rebuilds lineup.displayedPlayers through getFilteredPlayerDisplayedKeys using the new
 * key. Finally it rebuilds pickCounts through PickCounts.create. Every filtering call gets the
 * same team buttons, picks and selected filter keys, so only the pill key differs between them.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.redux.ReduxAction
import pickexperience.ChangeStatPillAction
import pickexperience.InitStatPillAction
import pickexperience.PickCounts
import pickexperience.PickExperienceState
import pickexperience.SetStatFilterAction

/**
 * newState starts as the input state, so an action matched by no branch falls through to the final
 * expression and comes back unchanged.
 */
val statPillsReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    var newState = state
    val filtersState = state.filters
    val lineupState = state.lineup
    val pickCounts = state.pickCounts

    when (action) {
        is ChangeStatPillAction -> {
            // Update player counts for change stat pill
            val selectedPlayerCountsKey = pickCounts.selectedKey
            // Changes build up in this mutable copy, while the emptiness check below still filters
            // against the untouched pickCounts.playerCounts.
            val updatedPlayerCounts = pickCounts.playerCounts.toMutableMap()

            // The old pill becomes DISABLED when filtering with its key leaves no players to show,
            // and INACTIVE otherwise. A key with no entry in the map skips this step and is left
            // to the statPillCount handling below.
            updatedPlayerCounts[selectedPlayerCountsKey]?.let { prevSelectedStatPlayerCount ->
                val updatedPlayerCountValue = if (
                    getFilteredPlayerDisplayedKeys(
                        pickCounts.playerCounts,
                        selectedPlayerCountsKey,
                        filtersState.teamButtons,
                        lineupState.picks,
                        filtersState.selectedKeys
                    ).isEmpty()
                ) {
                    prevSelectedStatPlayerCount.copy(
                        status = PillStatus.DISABLED
                    )
                } else {
                    prevSelectedStatPlayerCount.copy(
                        status = PillStatus.INACTIVE
                    )
                }
                updatedPlayerCounts[selectedPlayerCountsKey] = updatedPlayerCountValue
            }

            // This runs after the demotion, so picking the pill that is already selected leaves it
            // ACTIVE rather than INACTIVE. A statPill with no map entry changes nothing here but
            // still becomes the selected key below.
            updatedPlayerCounts[action.statPill]?.let { statPlayerCount ->
                updatedPlayerCounts[action.statPill] =
                    statPlayerCount.copy(status = PillStatus.ACTIVE)
            }

            // displayedPlayers is refiltered from the updated map with the chosen key, and
            // PickCounts.create receives that same key as the new selection.
            newState = state.copy(
                lineup = lineupState.copy(
                    displayedPlayers = getFilteredPlayerDisplayedKeys(
                        updatedPlayerCounts,
                        action.statPill,
                        filtersState.teamButtons,
                        lineupState.picks,
                        filtersState.selectedKeys
                    )
                ),
                pickCounts = PickCounts.create(
                    updatedPlayerCounts,
                    pickCounts.statPillCount.let {
                        // statPillCount is the pill tied to the "ALL" key: it goes INACTIVE here
                        // whenever the previous selection was "ALL", and InitStatPillAction sets
                        // it ACTIVE. Example: with "ALL" selected, picking "PTS" leaves
                        // statPillCount INACTIVE and "PTS" ACTIVE.
                        if (selectedPlayerCountsKey == "ALL") {
                            it.copy(status = PillStatus.INACTIVE)
                        } else {
                            it
                        }
                    },
                    action.statPill
                )
            )
        }

        is InitStatPillAction -> {
            // Update player counts for init stat pill
            val selectedPlayerCountsKey = action.statPill
            // Here the pill to demote is the one named by the action, not pickCounts.selectedKey.
            // The selection is then reset to "ALL" with statPillCount ACTIVE.
            val updatedPlayerCounts = pickCounts.playerCounts.toMutableMap()

            updatedPlayerCounts[selectedPlayerCountsKey]?.let { prevSelectedStatPlayerCount ->
                val updatedPlayerCountValue = if (
                    getFilteredPlayerDisplayedKeys(
                        pickCounts.playerCounts,
                        selectedPlayerCountsKey,
                        filtersState.teamButtons,
                        lineupState.picks,
                        filtersState.selectedKeys
                    ).isEmpty()
                ) {
                    prevSelectedStatPlayerCount.copy(
                        status = PillStatus.DISABLED
                    )
                } else {
                    prevSelectedStatPlayerCount.copy(
                        status = PillStatus.INACTIVE
                    )
                }
                updatedPlayerCounts[selectedPlayerCountsKey] = updatedPlayerCountValue
            }

            newState = state.copy(
                lineup = lineupState.copy(
                    displayedPlayers = getFilteredPlayerDisplayedKeys(
                        updatedPlayerCounts,
                        "ALL",
                        filtersState.teamButtons,
                        lineupState.picks,
                        filtersState.selectedKeys
                    )
                ),
                pickCounts = PickCounts.create(
                    updatedPlayerCounts,
                    pickCounts.statPillCount.copy(status = PillStatus.ACTIVE),
                    "ALL"
                )
            )
        }

        is SetStatFilterAction -> {
            // Update player counts for selected stat filter
            val selectedPlayerCountsKey = pickCounts.selectedKey
            val updatedPlayerCounts = pickCounts.playerCounts.toMutableMap()
            // Pills are searched only when the current selection belongs to a different stat. If
            // it already has this statKey, the map stays empty and the selection is kept.
            val relatedStatPills = if (updatedPlayerCounts[selectedPlayerCountsKey]?.statKey != action.statFilterKey) {
                updatedPlayerCounts.filterValues { it.statKey == action.statFilterKey }
            } else {
                emptyMap()
            }
            var newPlayerKey: String? = null
            // Every pill with the requested statKey is marked ACTIVE, but newPlayerKey keeps only
            // the last one in map iteration order. With two matches, only the second becomes the
            // selected key.
            relatedStatPills.forEach { (statPillKey, playerCount) ->
                newPlayerKey = statPillKey
                updatedPlayerCounts[statPillKey] = playerCount.copy(status = PillStatus.ACTIVE)
            }
            // The old pill is demoted only when some pill matched; with no match, no pill changes
            // status.
            if (newPlayerKey != null) {
                updatedPlayerCounts[selectedPlayerCountsKey]?.let { prevSelectedStatPlayerCount ->
                    val updatedPlayerCountValue = if (
                        getFilteredPlayerDisplayedKeys(
                            pickCounts.playerCounts,
                            selectedPlayerCountsKey,
                            filtersState.teamButtons,
                            lineupState.picks,
                            filtersState.selectedKeys
                        ).isEmpty()
                    ) {
                        prevSelectedStatPlayerCount.copy(
                            status = PillStatus.DISABLED
                        )
                    } else {
                        prevSelectedStatPlayerCount.copy(
                            status = PillStatus.INACTIVE
                        )
                    }
                    updatedPlayerCounts[selectedPlayerCountsKey] = updatedPlayerCountValue
                }
            }

            // When no pill matched, this falls back to the old key, so displayedPlayers is simply
            // refiltered with the current selection.
            val newSelectedStatPill = newPlayerKey ?: selectedPlayerCountsKey

            newState = state.copy(
                lineup = lineupState.copy(
                    displayedPlayers = getFilteredPlayerDisplayedKeys(
                        updatedPlayerCounts,
                        newSelectedStatPill,
                        filtersState.teamButtons,
                        lineupState.picks,
                        filtersState.selectedKeys
                    )
                ),
                pickCounts = PickCounts.create(
                    updatedPlayerCounts,
                    pickCounts.statPillCount.let {
                        // This applies the same "ALL" rule as the ChangeStatPillAction branch.
                        if (selectedPlayerCountsKey == "ALL") {
                            it.copy(status = PillStatus.INACTIVE)
                        } else {
                            it
                        }
                    },
                    newSelectedStatPill
                )
            )
        }
    }

    newState
}
