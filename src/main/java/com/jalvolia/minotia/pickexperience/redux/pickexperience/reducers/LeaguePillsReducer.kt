/*
 * Keeps the league pill map (sportButtons) and its activeSport key in step. Each handler copies
 * the map, flips pills between ACTIVE and INACTIVE, and stores the new active key in a copied
 * gameSelection. Selecting a pill moves the active status to that key and resets buttons. Toggling
 * a league activates that league's pills. Resetting activates the pills that carry no filter.
 * Toggle and reset change nothing when the current pill already matches or when no pill qualifies.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.pickexperience.redux.pickexperience.ButtonsState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.pickexperience.model.pickexperience.LeaguePill
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LeaguePillSelectedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LeagueToggledAction as LeaguePillToggledAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LeaguePillsResetAction

val leaguePillsReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    val gameFilter = state.gameSelection
    when (action) {
        is LeaguePillSelectedAction -> {
            // Only selection also replaces buttons with a default ButtonsState; toggle and reset
            // keep the existing buttons.
            state.copy(
                gameSelection =
                    with(gameFilter) {
                        // The copy is edited and then handed to copy(), so the map in the previous
                        // gameSelection is not changed.
                        val newPills = sportButtons.toMutableMap()
                        // The old pill is deactivated before the new one is activated. Selecting
                        // the key that is already active therefore ends with that pill ACTIVE
                        // again, not INACTIVE.
                        newPills[activeSport]?.let {
                            newPills[activeSport] = it.copy(status = PillStatus.INACTIVE)
                        }
                        newPills[action.pillKey]?.let {
                            newPills[action.pillKey] = it.copy(status = PillStatus.ACTIVE)
                        }
                        copy(sportButtons = newPills, activeSport = action.pillKey)
                    },
                buttons = ButtonsState(),
            )
        }

        is LeaguePillToggledAction -> {
            state.copy(
                gameSelection =
                    with(gameFilter) {
                        val newPills = sportButtons.toMutableMap()
                        // The active pill's leagueId (its sportId) is compared with the toggled
                        // league. If activeSport has no pill, the comparison is null against an
                        // Int and is never equal, so the branch runs.
                        val currentMappedToDefault =
                            if (sportButtons[activeSport]?.leagueId != action.leagueId) {
                                // Every pill of the league becomes active; the last one becomes the selection
                                var nextPill: String? = null
                                // filter builds a separate map, so writing into newPills inside
                                // map does not change the map being iterated. The map copy keeps
                                // the order of sportButtons, so "last" follows that order. For
                                // example, with pills a(sport 1), b(2), c(2), a active and league
                                // 2 toggled, b and c become ACTIVE and c is the next pill.
                                newPills.filter { (_, filter) -> filter.leagueId == action.leagueId }.map { (key, filter) ->
                                    nextPill = key
                                    newPills[key] = filter.copy(status = PillStatus.ACTIVE)
                                }
                                // The old active pill is deactivated only when some pill matched,
                                // so toggling a league that has no pills leaves every status and
                                // activeSport as they were.
                                if (nextPill != null) {
                                    newPills[activeSport]?.let {
                                        newPills[activeSport] = it.copy(status = PillStatus.INACTIVE)
                                    }
                                }
                                nextPill
                            } else {
                                null
                            }
                        // A null from either branch keeps the current activeSport.
                        copy(sportButtons = newPills, activeSport = currentMappedToDefault ?: activeSport)
                    },
            )
        }

        is LeaguePillsResetAction -> {
            state.copy(
                gameSelection =
                    with(gameFilter) {
                        val newPills = sportButtons.toMutableMap()
                        // This branch runs only when the active pill has a non-empty
                        // sportLeagueKey. A missing pill or an empty key gives null, and then
                        // nothing changes.
                        val currentNoFilter =
                            if (filterIdOf(activeSport, newPills) != null) {
                                // Every pill without a filter becomes active; the last one becomes the selection
                                var previousActive: String? = null
                                // For example, with active "nba" (key "NBA") and a pill "all" with
                                // an empty key, "all" becomes ACTIVE, "nba" becomes INACTIVE, and
                                // "all" becomes activeSport.
                                newPills.filter { (_, filter) -> filter.filterId == null }.map { (key, filter) ->
                                    previousActive = key
                                    newPills[key] = filter.copy(status = PillStatus.ACTIVE)
                                }
                                // Deactivates the old pill only when at least one unfiltered pill
                                // was found, which keeps at least one pill active.
                                if (previousActive != null) {
                                    newPills[activeSport]?.let {
                                        newPills[activeSport] = it.copy(status = PillStatus.INACTIVE)
                                    }
                                }
                                previousActive
                            } else {
                                null
                            }
                        copy(sportButtons = newPills, activeSport = currentNoFilter ?: activeSport)
                    },
            )
        }

        else -> {
            // Any other action returns the same state instance.
            state
        }
    }
}

/** The league of a pill: the sport league it was built from. */
private val LeaguePill.leagueId: Int get() = sportId

/** The league a pill filters the lobby to; null for a pill that filters nothing. */
private val LeaguePill.filterId: String? get() = sportLeagueKey.ifEmpty { null }

/** The filter of the pill [key] in [pills], null when it has none or there is no such pill. */
private fun filterIdOf(key: String, pills: Map<String, LeaguePill>): String? = pills[key]?.filterId
