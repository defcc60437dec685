/*
 * Recomputes the market filter pills and the filtered pickables for three actions: a direct pill
 * selection, a pick-slip submission and a live-contest-entries update. Each branch copies the
 * current pill map, rewrites pill statuses to ACTIVE, INACTIVE or DISABLED, then builds a fresh
 * PickFilterState and recomputes filteredPickables through filterPickables using the resulting
 * active id. A pill that loses the selection becomes DISABLED when filtering by it yields nothing,
 * and INACTIVE otherwise. The all-pill is held outside the map and follows whether the active
 * filter is "ALL".
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickFilterState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LiveContestEntriesAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipSubmitAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PillSelectedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers.filterPickables as getFilteredPickableDisplayedKeys

/**
 * Any action other than the three handled types falls through the when and returns the incoming
 * state object unchanged.
 */
val marketPillsReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    var newState = state
    val buttonsState = newState.buttons
    val lineupState = newState.pickSelection
    val pickFilterState = newState.filter

    val pickables = lineupState.pickables
    val pills = pickFilterState.filterButtons
    val allPill = pickFilterState.allPill

    when (action) {
        is PillSelectedAction -> {
            val selectAction = action
            val mutablePills = pills.toMutableMap()

            // The pill losing focus is looked up under the current activeFilter key; if that key
            // is not in the map, no status is rewritten for it.
            val prevPillId = pickFilterState.activeFilter
            val pill = mutablePills[prevPillId]

            pill?.let {
                // The emptiness check filters with the original filterButtons, so it sees statuses
                // from before this action, not the copy being edited.
                if (getFilteredPickableDisplayedKeys(pickFilterState.filterButtons, prevPillId, buttonsState.teamButtons, pickables.values.toList(), lineupState.activeMarkets, lineupState.marketCategories, buttonsState.selectedTeamIds).isEmpty()) {
                    mutablePills[prevPillId] = pill.copy(filterPillStatus = PillStatus.DISABLED)
                } else {
                    mutablePills[prevPillId] = pill.copy(filterPillStatus = PillStatus.INACTIVE)
                }

            }

            // If the selected id equals the previous one, this ACTIVE write overrides the INACTIVE
            // or DISABLED status just set, so reselecting keeps the pill active; an id missing
            // from the map changes no pill but still becomes activeFilter below.
            val newId = selectAction.pillId
            val newPill = mutablePills[newId]
            newPill?.let { mutablePills[newId] = it.copy(filterPillStatus = PillStatus.ACTIVE) }

            // Example: with activeFilter "A" and "B" selected, A becomes INACTIVE (DISABLED if its
            // filter is empty), B becomes ACTIVE, allPill goes INACTIVE and activeFilter becomes
            // "B".
            newState = newState.copy(
                pickSelection = lineupState.copy(
                    filteredPickables = getFilteredPickableDisplayedKeys(mutablePills, newId, buttonsState.teamButtons, pickables.values.toList(), lineupState.activeMarkets, lineupState.marketCategories, buttonsState.selectedTeamIds)
                ),
                filter = PickFilterState(
                    filterButtons = mutablePills,
                    allPill = allPill.copy(filterPillStatus = if (newId == "ALL") PillStatus.ACTIVE else PillStatus.INACTIVE),
                    activeFilter = newId
                )
            )
        }
        is PickSlipSubmitAction -> {
            val submitAction = action
            val mutablePills = pills.toMutableMap()
            //Check if Pill to Disable

            val pill = mutablePills[submitAction.pillId]
            // Only the submitted pill is re-evaluated, and it never stays ACTIVE here because the
            // selection resets to "ALL".
            pill?.let {
                if (getFilteredPickableDisplayedKeys(pickFilterState.filterButtons, submitAction.pillId, buttonsState.teamButtons, pickables.values.toList(), lineupState.activeMarkets, lineupState.marketCategories, buttonsState.selectedTeamIds).isEmpty()) {
                    mutablePills[submitAction.pillId] = pill.copy(filterPillStatus = PillStatus.DISABLED)
                } else {
                    mutablePills[submitAction.pillId] = pill.copy(filterPillStatus = PillStatus.INACTIVE)
                }
            }
            // Submission always returns to the "ALL" filter, so the all-pill is forced ACTIVE
            // whatever its prior status.
            val prevPill = allPill.copy(filterPillStatus = PillStatus.ACTIVE)

            newState = newState.copy(
                pickSelection = lineupState.copy(
                    filteredPickables = getFilteredPickableDisplayedKeys(mutablePills, "ALL", buttonsState.teamButtons, pickables.values.toList(), lineupState.activeMarkets, lineupState.marketCategories, buttonsState.selectedTeamIds)
                ),
                filter = PickFilterState(
                    filterButtons = mutablePills,
                    allPill = prevPill,
                    activeFilter = "ALL"
                )
            )
        }
        is LiveContestEntriesAction -> {
            val entriesAction = action
            val mutablePills = pills.toMutableMap()
            var newId: String? = null

            //Check if Pill to Disable

            val pill = mutablePills[pickFilterState.activeFilter]
            // Nothing is rewritten when the active pill already belongs to the action's group;
            // when the active key is absent from the map, pill?.id is null, so this branch runs
            // for any non-null key.
            if(pill?.id != entriesAction.key){
                // Activate every pill of the action's group; the last one becomes the selection
                mutablePills.filterValues { it.id == entriesAction.key}.map {
                    // newId ends up as the last match in the map's iteration order.
                    newId = it.key
                    mutablePills[it.key] = it.value.copy(filterPillStatus = PillStatus.ACTIVE)
                }
                // The previous pill is demoted only when some pill matched; with no match, the
                // active filter and its status stay as they were.
                newId?.let {
                    val previousPill = mutablePills[pickFilterState.activeFilter]
                    previousPill?.let {
                        if (getFilteredPickableDisplayedKeys(pickFilterState.filterButtons, pickFilterState.activeFilter, buttonsState.teamButtons, pickables.values.toList(), lineupState.activeMarkets, lineupState.marketCategories, buttonsState.selectedTeamIds).isEmpty()) {
                            mutablePills[pickFilterState.activeFilter] = previousPill.copy(filterPillStatus = PillStatus.DISABLED)
                        } else {
                            mutablePills[pickFilterState.activeFilter] = previousPill.copy(filterPillStatus = PillStatus.INACTIVE)
                        }
                    }
                }
            }

            // filteredPickables is recomputed even when no pill changed, then using the old
            // activeFilter; allPill goes INACTIVE only when the filter moves away from "ALL" and
            // otherwise keeps its status.
            newState = newState.copy(
                pickSelection = lineupState.copy(
                    filteredPickables = getFilteredPickableDisplayedKeys(mutablePills, newId?:pickFilterState.activeFilter, buttonsState.teamButtons, pickables.values.toList(), lineupState.activeMarkets, lineupState.marketCategories, buttonsState.selectedTeamIds)
                ),
                filter = PickFilterState(
                    filterButtons = mutablePills,
                    allPill = if (pickFilterState.activeFilter == "ALL" && newId != null) allPill.copy(filterPillStatus = PillStatus.INACTIVE) else allPill,
                    activeFilter = newId?:pickFilterState.activeFilter
                )
            )


        }
    }

    newState
}
