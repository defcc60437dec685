/*
 * Reduces pick-experience filter actions into a new PickExperienceState by branching on the action
 * type and returning a copied state, never mutating the incoming one. Branches that change the
 * selected team keys recompute the displayed pickable ids through
 * getFilteredPickableDisplayedKeys, and most of them also refresh stat pill statuses, either
 * inline or through updateStatPillStatuses, which calls the same filter once per pill. Every
 * filter call reads lineup entries, markets and team buttons from the incoming state, so the
 * results depend only on that state and the action. Other branches only rewrite selectedStatKeys
 * or the sorted team and competition key lists, leaving the displayed pickables untouched.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.redux.ReduxAction
import filterbuttons.CompetitionButton
import filterbuttons.FilterButton
import filterpills.FilterPill
import pickactions.ClearDetailsAction
import pickactions.PickExperienceFiltersAction
import pickactions.PickExperienceTeamFiltersAction
import pickactions.ResetFiltersAction
import pickactions.SelectAllDetailsAction
import pickactions.SelectTeamsAction
import pickactions.SetDetailKeysAction
import pickactions.ToggleDetailKeyAction
import pickactions.ToggleStatKeyAction
import pickactions.ToggleTeamKeyAction
import pickstate.PickExperienceState

/**
 * Reducer for the filter buttons of the pick experience.
 *
 * Handles the team, competition and stat pill filters and keeps the displayed pickables in sync with them.
 */
val filterButtonsReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    val isTeamKeyAction = action is ToggleTeamKeyAction
    val isStatKeyAction = action is ToggleStatKeyAction

    var newState = state
    val lineup = newState.lineup
    val pickFilter = newState.pickFilter
    val buttons = newState.buttons
    val lineupEntries = lineup.lineupEntries
    val selectedTeamKeys = buttons.selectedTeamKeys
    val teamButtons = buttons.teamButtons
    val competitions = buttons.competitions

    when {
        // Despite the action name, this branch only adds the key, and adding a key already in the
        // set leaves it unchanged.
        isTeamKeyAction -> {
            val toggleKeyAction = action as ToggleTeamKeyAction
            val newTeamKeys = selectedTeamKeys + toggleKeyAction.key.key
            val updatedStats = pickFilter.statPills.toMutableMap()

            // Unlike updateStatPillStatuses, this loop disables any non-selected pill left with no
            // pickables whatever its status, and moves only DISABLED pills back to INACTIVE;
            // ACTIVE pills with pickables keep their status.
            updatedStats.keys.toList().forEach { statKey ->
                val remainingPickables =
                    getFilteredPickableDisplayedKeys(
                        pickables = lineupEntries.values.toList(),
                        statPills = pickFilter.statPills,
                        selectedStatKey = statKey,
                        teamButtons = buttons.teamButtons,
                        marketMap = lineup.marketMap,
                        marketCategoryById = lineup.marketCategoryById,
                        selectedTeamKeys = newTeamKeys,
                    )
                // The comparison is between pill values, not keys, so any pill equal in value to
                // the currently selected one is also spared from disabling.
                if (remainingPickables.isEmpty()) {
                    if (updatedStats[statKey] != updatedStats[pickFilter.selectedStatKey]) {
                        updatedStats[statKey] =
                            updatedStats[statKey]?.copy(status = PillStatus.DISABLED) ?: FilterPill()
                    }
                } else if (updatedStats[statKey]?.status == PillStatus.DISABLED) {
                    updatedStats[statKey] = updatedStats[statKey]?.copy(status = PillStatus.INACTIVE) ?: FilterPill()
                }
            }
            // Reads the original statPills, which is fine because the filter only uses each pill's
            // marketCategoryId, and status-only copies keep it.
            val displayedLineupEntryIds =
                getFilteredPickableDisplayedKeys(
                    pickables = lineupEntries.values.toList(),
                    statPills = pickFilter.statPills,
                    selectedStatKey = pickFilter.selectedStatKey,
                    teamButtons = buttons.teamButtons,
                    marketMap = lineup.marketMap,
                    marketCategoryById = lineup.marketCategoryById,
                    selectedTeamKeys = newTeamKeys,
                )
            newState = newState.copy(
                lineup = lineup.copy(
                    displayedPickableKeys = displayedLineupEntryIds,
                ),
                pickFilter = pickFilter.copy(statPills = updatedStats),
                buttons = buttons.copy(selectedTeamKeys = newTeamKeys),
            )
        }
        isStatKeyAction -> {
            // Removes the team key; with no team and no competition left selected, all competitions are selected
            val toggleKeyAction = action as ToggleStatKeyAction
            // Subtracting a key that is not selected leaves the set unchanged.
            val newStatKeys = selectedTeamKeys - toggleKeyAction.key.key
            // Example: teams {A} and selectedStatKeys {}, removing A gives teams {} and
            // competitions {"ALL"}; with selectedStatKeys {"X"} the competitions stay {"X"}.
            val competitionKeys =
                if (newStatKeys.isEmpty() && buttons.selectedStatKeys.isEmpty()) {
                    setOf("ALL")
                } else {
                    buttons.selectedStatKeys
                }
            val updatedStats =
                updateStatPillStatuses(
                    pickables = lineupEntries.values.toList(),
                    statPills = pickFilter.statPills,
                    selectedStatKey = pickFilter.selectedStatKey,
                    teamButtons = buttons.teamButtons,
                    marketMap = lineup.marketMap,
                    marketCategoryById = lineup.marketCategoryById,
                    selectedTeamKeys = newStatKeys,
                )
            // Uses the old pills on purpose: updateStatPillStatuses only changes statuses, and the
            // filter ignores statuses.
            val displayedLineupEntryIds =
                getFilteredPickableDisplayedKeys(
                    pickables = lineupEntries.values.toList(),
                    statPills = pickFilter.statPills,
                    selectedStatKey = pickFilter.selectedStatKey,
                    teamButtons = buttons.teamButtons,
                    marketMap = lineup.marketMap,
                    marketCategoryById = lineup.marketCategoryById,
                    selectedTeamKeys = newStatKeys,
                )
            newState = newState.copy(
                lineup = lineup.copy(
                    displayedPickableKeys = displayedLineupEntryIds,
                ),
                pickFilter = pickFilter.copy(statPills = updatedStats),
                buttons =
                buttons.copy(
                    selectedTeamKeys = newStatKeys,
                    selectedStatKeys = competitionKeys,
                ),
            )
        }

        // Only team keys are cleared here; selectedStatKeys and the selected stat key stay as they
        // are.
        action is ResetFiltersAction -> {
            val updatedStats =
                updateStatPillStatuses(
                    pickables = lineupEntries.values.toList(),
                    statPills = pickFilter.statPills,
                    selectedStatKey = pickFilter.selectedStatKey,
                    teamButtons = buttons.teamButtons,
                    marketMap = lineup.marketMap,
                    marketCategoryById = lineup.marketCategoryById,
                    selectedTeamKeys = emptySet(),
                )
            val displayedLineupEntryIds =
                getFilteredPickableDisplayedKeys(
                    pickables = lineupEntries.values.toList(),
                    statPills = pickFilter.statPills,
                    selectedStatKey = pickFilter.selectedStatKey,
                    teamButtons = buttons.teamButtons,
                    marketMap = lineup.marketMap,
                    marketCategoryById = lineup.marketCategoryById,
                    selectedTeamKeys = emptySet(),
                )
            newState = newState.copy(
                lineup = lineup.copy(
                    displayedPickableKeys = displayedLineupEntryIds,
                ),
                pickFilter = pickFilter.copy(statPills = updatedStats),
                buttons = buttons.copy(selectedTeamKeys = emptySet()),
            )
        }

        // Adding to the set means a duplicate key changes nothing, and "ALL" stays alongside any
        // added key.
        action is ToggleDetailKeyAction -> {
            val updateStates =
                newState.buttons.selectedStatKeys
                    .plus(action.key.key)
            newState = newState.copy(
                buttons = newState.buttons.copy(
                    selectedStatKeys = updateStates,
                ),
            )
        }

        action is SetDetailKeysAction -> {
            var updateStates =
                state.buttons.selectedStatKeys
                    .minus(action.key.key)
            // Default to "ALL" when components are evaluated to be 0 (remove last component)
            if (updateStates.isEmpty()) {
                // If team keys are still selected, an empty competition set is kept. Example:
                // {"X"} minus "X" with no teams gives {"ALL"}, but with team {A} selected it gives
                // {}.
                updateStates =
                    if (state.buttons.selectedTeamKeys.isEmpty()) {
                        setOf("ALL")
                    } else {
                        updateStates
                    }
            }
            newState = newState.copy(
                buttons = newState.buttons.copy(
                    selectedStatKeys = updateStates,
                ),
            )
        }

        action is SelectAllDetailsAction -> {
            newState = newState.copy(
                buttons = newState.buttons.copy(
                    selectedStatKeys = setOf("ALL"),
                ),
            )
        }

        // Only clears the competition selection; displayed pickables and team keys are not
        // recomputed.
        action is ClearDetailsAction -> {
            newState = newState.copy(
                buttons = newState.buttons.copy(
                    selectedStatKeys = emptySet(),
                ),
            )
        }

        // Builds the selection from team abbreviations. A competition key is added only when its
        // second team is processed, because the first team's partner is not in teamKeys yet.
        action is SelectTeamsAction -> {
            var teamKeys = mutableSetOf<String>()
            var competitionKeys = mutableSetOf<String>()
            // map is used only for its side effects. Null entries and abbreviations with no
            // matching button are skipped.
            action.teams.map { team ->
                if (team == null) return@map
                teamButtons.values.firstOrNull { it.abbreviation == team }?.let { teamButton ->
                    teamKeys.add(teamButton.key)
                    val competitionButton =
                        if (teamButton.isHome) {
                            // When no competition lists this team on the matching side, a default
                            // CompetitionButton is used, and its teams drive the partner lookup
                            // below.
                            competitions.values.firstOrNull { comp -> comp.competition.homeTeam.abbreviation == teamButton.abbreviation }
                        } else {
                            competitions.values.firstOrNull { comp -> comp.competition.awayTeam.abbreviation == teamButton.abbreviation }
                        } ?: CompetitionButton()

                    // The competition is selected once both of its teams are selected
                    val otherTeamButton =
                        competitionButton.competition.let { competition ->
                            if (teamButton.isHome) {
                                teamButtons.values.firstOrNull { it.abbreviation == competition.awayTeam.abbreviation } ?: FilterButton()
                            } else {
                                teamButtons.values.firstOrNull { it.abbreviation == competition.homeTeam.abbreviation } ?: FilterButton()
                            }
                        }
                    // Example: A (home) and B (away) share competition C. Processing A adds A
                    // only; processing B finds A already present and adds C's key.
                    if (teamKeys.contains(otherTeamButton.key)) {
                        competitionKeys.add(competitionButton.key)
                    }
                }
            }
            // Selecting every team, or every competition, collapses to no team filter plus "ALL".
            // With no competitions, 0 >= 0 holds, so the reset always happens.
            if (teamKeys.size >= teamButtons.size || competitionKeys.size >= competitions.size) {
                teamKeys = mutableSetOf()
                competitionKeys = mutableSetOf("ALL")
            }
            // Stat pill statuses are not refreshed in this branch, only the displayed ids.
            val displayedLineupEntryIds =
                getFilteredPickableDisplayedKeys(
                    pickables = lineupEntries.values.toList(),
                    statPills = pickFilter.statPills,
                    selectedStatKey = pickFilter.selectedStatKey,
                    teamButtons = buttons.teamButtons,
                    marketMap = lineup.marketMap,
                    marketCategoryById = lineup.marketCategoryById,
                    selectedTeamKeys = teamKeys,
                )
            newState = newState.copy(
                lineup = lineup.copy(
                    displayedPickableKeys = displayedLineupEntryIds,
                ),
                buttons = newState.buttons.copy(
                    selectedTeamKeys = teamKeys,
                    selectedStatKeys = competitionKeys,
                ),
            )
        }

        action is PickExperienceTeamFiltersAction -> {
            // Map.filter keeps the teamButtons iteration order, so selected teams appear in button
            // order rather than alphabetically.
            val onlyVisibleTeams =
                teamButtons
                    .filter { selectedTeamKeys.contains(it.key) }
            // A competition counts here only when hasStarted returns true for it.
            val competitonsFiltered = competitions.values.filter { it.competition.hasStarted() }
            val teamAndCompetitionsMap = mutableMapOf<String, FilterButton>()

            // Matches by teamId rather than abbreviation, so a team is collected if it plays home
            // or away in any started competition.
            teamButtons.forEach {
                val currentButton = it.value
                competitonsFiltered.any { competition ->
                    (
                            competition.competition.homeTeam.teamId == currentButton.teamId ||
                                    competition.competition.awayTeam.teamId == currentButton.teamId
                            )
                }.also { bool ->
                    if (bool) {
                        teamAndCompetitionsMap[it.key] = it.value
                    }
                }
            }

            // Started teams are excluded here but not from onlyVisibleTeams. Map.plus keeps a key
            // at its first position, so a selected team whose competition started stays in the
            // leading group.
            val nonVisibleTeams =
                teamButtons
                    .filter { it.key !in selectedTeamKeys && it.key !in teamAndCompetitionsMap }

            // Selected teams first, then the sorted remaining teams, then the teams whose competition has started
            val sortedKeys =
                (
                    onlyVisibleTeams +
                        nonVisibleTeams.toList().sortedBy { (_, button) -> button.abbreviation } +
                        teamAndCompetitionsMap
                ).keys.toList()
            // startedTeamKeys includes every team with a started competition, whether or not it is
            // selected.
            newState = newState.copy(
                buttons = newState.buttons.copy(
                    sortedTeamKeys = sortedKeys,
                    startedTeamKeys = teamAndCompetitionsMap.keys.toSet(),
                ),
            )
        }

        // sortedBy is stable, so competitions with the same home abbreviation keep their map
        // order.
        action is PickExperienceFiltersAction -> {
            newState = newState.copy(
                buttons = newState.buttons.copy(
                    sortedCompetitionKeys =
                    competitions.toList()
                        .sortedBy { (_, button) -> button.competition.homeTeam.abbreviation }
                        .map { it.first },
                ),
            )
        }

        else -> {
            // No changes
        }
    }

    newState
}

/**
 * Returns the ids of the pickables that match the selected stat pill and team keys
 * and have active markets.
 */
fun getFilteredPickableDisplayedKeys(
    statPills: Map<String, FilterPill>,
    selectedStatKey: String,
    teamButtons: Map<String, FilterButton>,
    pickables: List<Pickable>,
    marketMap: Map<Int, List<ActiveMarket>>,
    marketCategoryById: Map<Int, MarketCategory>,
    selectedTeamKeys: Set<String>,
): List<Int> {
    // Collects the team ids of every competition of every entity of the pickable, so a pickable
    // matches a team through any of its entities. Every branch also excludes unpickable pickables.
    val filteringCondition: (Pickable, Set<String>) -> Boolean = { pickable, keys ->
        val pickableTeamIds =
            pickable.pickableEntities
                .map { entity -> entity.pickableCompetitions.map { it.team.teamId } }
                .flatten()
                .toSet()
        val marketCategoryId = pickable.marketCategoryId
        if (selectedStatKey == "ALL") {
            // "ALL" ignores stat pills entirely; with no team keys, every pickable passes this
            // step.
            if (keys.isNotEmpty()) {
                val selectedTeamIds =
                    teamButtons
                        .filter { keys.contains(it.value.key) }
                        .map { it.value.teamId }
                // Example: keys {k1} where button k1 has teamId 7, and a pickable whose
                // competitions carry team ids {7, 9}, gives an intersection of {7}, so it passes.
                selectedTeamIds.intersect(pickableTeamIds).isNotEmpty() && !pickable.isUnpickable
            } else {
                !pickable.isUnpickable
            }
        } else if (keys.isNotEmpty()) {
            val selectedTeamIds =
                teamButtons
                    .filter { keys.contains(it.value.key) }
                    .map { it.value.teamId }
            // With teams selected and a specific stat, the pickable must match a selected team and
            // the pill's market category.
            if (selectedTeamIds.intersect(pickableTeamIds).isNotEmpty()) {
                val pill = statPills[selectedStatKey]
                // A stat key missing from statPills yields null here, so nothing is displayed for
                // it.
                pill != null && marketCategoryId == pill.marketCategoryId && !pickable.isUnpickable
            } else {
                false
            }
        } else {
            // No team restriction: only the pill's market category and the unpickable flag decide.
            val pill = statPills[selectedStatKey]
            pill != null && marketCategoryId == pill.marketCategoryId && !pickable.isUnpickable
        }
    }

    // false sorts before true, so the sort puts pickables with markets, pickable ones and known
    // categories first, then ascending id. Pickables with no or empty active markets are then
    // removed. Example: ids 5 (known category) and 3 (unknown) return [5, 3].
    return pickables
        .filter { filteringCondition(it, selectedTeamKeys) }
        .sortedWith(
            compareBy<Pickable> { marketMap[it.pickableId].isNullOrEmpty() }
                .thenBy { it.isUnpickable }
                .thenBy { marketCategoryById[it.marketCategoryId] == null }
                .thenBy { it.pickableId },
        )
        .filter { !marketMap[it.pickableId].isNullOrEmpty() }
        .map { it.pickableId }
}

/**
 * Marks the stat pills that still have pickables for the given team keys as inactive
 * and disables the inactive ones that have none left.
 */
private fun updateStatPillStatuses(
    statPills: Map<String, FilterPill>,
    selectedStatKey: String,
    teamButtons: Map<String, FilterButton>,
    pickables: List<Pickable>,
    marketMap: Map<Int, List<ActiveMarket>>,
    marketCategoryById: Map<Int, MarketCategory>,
    selectedTeamKeys: Set<String>,
): MutableMap<String, FilterPill> {
    // Only existing keys are reassigned below; none are added or removed.
    val updatedPills = statPills.toMutableMap()
    for (entry in updatedPills.entries) {
        // Runs the full filter once per pill, asking whether that pill would display anything
        // under the given team keys.
        val isEmpty =
            getFilteredPickableDisplayedKeys(
                statPills = statPills,
                selectedStatKey = entry.key,
                teamButtons = teamButtons,
                pickables = pickables,
                marketMap = marketMap,
                marketCategoryById = marketCategoryById,
                selectedTeamKeys = selectedTeamKeys,
            ).isEmpty()
        // Any pill with pickables, ACTIVE or DISABLED included, becomes INACTIVE, unless it equals
        // the selected pill's value, which keeps its status.
        if (!isEmpty) {
            if (updatedPills[entry.key] != updatedPills[selectedStatKey]) {
                updatedPills[entry.key] =
                    updatedPills[entry.key]?.copy(status = PillStatus.INACTIVE) ?: FilterPill()
            }
            continue
        }
        // An empty pill is disabled only if it was INACTIVE, so an empty selected or ACTIVE pill
        // keeps its status.
        if (updatedPills[entry.key]?.status == PillStatus.INACTIVE) {
            updatedPills[entry.key] =
                updatedPills[entry.key]?.copy(status = PillStatus.DISABLED) ?: FilterPill()
        }
    }
    // The caller stores this map directly as the new statPills.
    return updatedPills
}
