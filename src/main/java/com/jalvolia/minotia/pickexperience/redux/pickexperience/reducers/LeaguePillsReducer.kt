package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import appstate.ButtonsState
import appstate.PickExperienceState
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.redux.ReduxAction
import pickactions.LeaguePillSelectedAction
import pickactions.LeaguePillToggledAction
import pickactions.LeaguePillsResetAction
import pillutils.filterIdOf

/**
 * Keeps at most one selected key per action; the previous selection's pill turns inactive before
 * the new one turns active.
 */
val leaguePillsReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    val gameFilter = state.leagueFilter
    when (action) {
        is LeaguePillSelectedAction -> {
            state.copy(
                leagueFilter =
                    with(gameFilter) {
                        // Pills are copied into a new map, so the previous state's map is never
                        // modified.
                        val newPills = pills.toMutableMap()
                        newPills[selectedKey]?.let {
                            newPills[selectedKey] = it.copy(status = PillStatus.INACTIVE)
                        }
                        // An unknown pill key still becomes the selected key even though no pill
                        // turns active.
                        newPills[action.pillKey]?.let {
                            newPills[action.pillKey] = it.copy(status = PillStatus.ACTIVE)
                        }
                        copy(pills = newPills, selectedKey = action.pillKey)
                    },
                buttons = ButtonsState(0),
            )
        }

        is LeaguePillToggledAction -> {
            state.copy(
                leagueFilter =
                    with(gameFilter) {
                        val newPills = pills.toMutableMap()
                        // Null when the selection already belongs to the league or no pill has
                        // that league, leaving the selection as it was.
                        val currentMappedToDefault =
                            if (pills[selectedKey]?.leagueId != action.leagueId) {
                                // Every pill of the league becomes active; the last one becomes the selection
                                var nextPill: String? = null
                                // The map is used only for its side effect; the last matching key
                                // in map iteration order wins the selection.
                                newPills.filter { (_, filter) -> filter.leagueId == action.leagueId }.map { (key, filter) ->
                                    nextPill = key
                                    newPills[key] = filter.copy(status = PillStatus.ACTIVE)
                                }
                                // The old selection is deactivated only if the league had at least
                                // one pill to take over.
                                if (nextPill != null) {
                                    newPills[selectedKey]?.let {
                                        newPills[selectedKey] = it.copy(status = PillStatus.INACTIVE)
                                    }
                                }
                                nextPill
                            } else {
                                null
                            }
                        // Example: with no pill for the league, only nothing changes; pills and
                        // selected key stay as before.
                        copy(pills = newPills, selectedKey = currentMappedToDefault ?: selectedKey)
                    },
            )
        }

        is LeaguePillsResetAction -> {
            state.copy(
                leagueFilter =
                    with(gameFilter) {
                        val newPills = pills.toMutableMap()
                        // Only acts when the selected pill has a filter id; otherwise the
                        // selection is already a no-filter pill and nothing changes.
                        val currentNoFilter =
                            if (filterIdOf(selectedKey, newPills) != null) {
                                // Every pill without a filter becomes active; the last one becomes the selection
                                var previousActive: String? = null
                                // Same pattern as the league toggle: every pill with a null filter
                                // id turns active and the last one visited becomes selected.
                                newPills.filter { (_, filter) -> filter.filterId == null }.map { (key, filter) ->
                                    previousActive = key
                                    newPills[key] = filter.copy(status = PillStatus.ACTIVE)
                                }
                                if (previousActive != null) {
                                    newPills[selectedKey]?.let {
                                        newPills[selectedKey] = it.copy(status = PillStatus.INACTIVE)
                                    }
                                }
                                previousActive
                            } else {
                                null
                            }
                        copy(pills = newPills, selectedKey = currentNoFilter ?: selectedKey)
                    },
            )
        }

        else -> {
            state
        }
    }
}
