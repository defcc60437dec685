/*
 * Handles the filter-button actions of the pick experience, each returning a new state built with
 * copy calls. Changes to the selected team keys also recompute the displayed player keys through
 * getFilteredPlayerDisplayedKeys. Most of them also recompute pill statuses, through
 * updateStatPillStatuses or an inline loop, and both rerun that filter once per pill with the
 * pill's key as the selected stat. Stat-key actions only rewrite selectedStatKeys, and
 * ResetFilterAction only reorders teamButtonKeys. All three sub-states are read from the incoming
 * state, so every branch derives its result from the pre-action values.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import a6.ClearAllFiltersAction
import a6.ClearTeamFiltersAction
import a6.DeselectStatFiltersAction
import a6.PickExperienceState
import a6.ResetFilterAction
import a6.SelectAllStatFiltersAction
import a6.SelectPlayerStatsAction
import a6.SetDisplayedKeysAction
import a6.StatFilterChangedAction
import a6.TeamsSelectedAction
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.redux.ReduxAction
import com.minotia.model.PlayerStatPick
import p5.GameButtonState
import p5.TeamButtonState
import v4.PlayerPickCount

/**
 * Unmatched actions fall through to the else branch and return the same state instance unchanged.
 */
val filterButtonsReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    val filters = state.filterSelection
    val lineup = state.lineup
    val pickCounts = state.pickCounts

    when (action) {
        is TeamsSelectedAction -> {
            // Set union, so selecting an already selected team leaves the set as it was.
            val updatedTeams = filters.selectedTeamKeys + action.button.key()
            // This loop mirrors updateStatPillStatuses with the branches swapped: a pill that
            // gives no players is disabled, and a disabled pill that gives players again becomes
            // INACTIVE.
            val updatedPills = pickCounts.statPills
                .toMutableMap()
                .apply {
                    // Each pill is tested as if it were the selected stat, against the new team
                    // set, to see whether any player would remain.
                    this.entries.forEach { entry ->
                        if (
                            getFilteredPlayerDisplayedKeys(
                                statPills = pickCounts.statPills,
                                selectedStatKey = entry.key,
                                teamButtons = filters.teamButtons,
                                players = lineup.players,
                                selectedTeamKeys = updatedTeams
                            ).isEmpty()
                        ) {
                            // Compares pill values, not keys, so the selected pill and any pill
                            // equal to it in value are never disabled here.
                            if (this[entry.key] != this[pickCounts.selectedStatKey]) {
                                this[entry.key] =
                                    this[entry.key]?.copy(
                                        status = PillStatus.DISABLED
                                    ) ?: PlayerPickCount()
                            }
                        } else {
                            // Only DISABLED pills are re-enabled; ACTIVE or INACTIVE pills that
                            // still give players are left as they are.
                            if (this[entry.key]?.status == PillStatus.DISABLED) {
                                this[entry.key] =
                                    this[entry.key]?.copy(
                                        status = PillStatus.INACTIVE
                                    ) ?: PlayerPickCount()
                            }
                        }
                    }
                }

            // Displayed keys are filtered with the unmodified statPills; only statuses differ in
            // the updated map, and the filter reads only statId.
            state.copy(
                lineup = lineup.copy(
                    displayedPlayerKeys = getFilteredPlayerDisplayedKeys(
                        statPills = pickCounts.statPills,
                        selectedStatKey = pickCounts.selectedStatKey,
                        teamButtons = filters.teamButtons,
                        players = lineup.players,
                        selectedTeamKeys = updatedTeams
                    )
                ),
                pickCounts = pickCounts.copy(statPills = updatedPills),
                filterSelection = filters.copy(selectedTeamKeys = updatedTeams)
            )
        }

        is StatFilterChangedAction -> {
            // Removes the button's key from the team selection. For example, teams {X} with button
            // key X become {}.
            val updatedTeamFilter = filters.selectedTeamKeys - action.button.key()

            // Continuing the example with no stat keys selected, stats become {ALL}; if teams
            // remain or any stat key is set, the stat keys are kept as they were.
            val updatedStatFilter =
                if (updatedTeamFilter.isEmpty() && filters.selectedStatKeys.isEmpty()) {
                    setOf("ALL")
                } else {
                    filters.selectedStatKeys
                }

            // Pill statuses are recomputed against the reduced team set, before the displayed keys
            // are filtered with that same set.
            val updatedPills =
                updateStatPillStatuses(
                    pickCounts.statPills,
                    pickCounts.selectedStatKey,
                    filters.teamButtons,
                    lineup.players,
                    updatedTeamFilter
                )

            state.copy(
                lineup = lineup.copy(
                    displayedPlayerKeys = getFilteredPlayerDisplayedKeys(
                        statPills = pickCounts.statPills,
                        selectedStatKey = pickCounts.selectedStatKey,
                        teamButtons = filters.teamButtons,
                        players = lineup.players,
                        selectedTeamKeys = updatedTeamFilter
                    )
                ),
                pickCounts = pickCounts.copy(statPills = updatedPills),
                filterSelection = filters.copy(
                    selectedTeamKeys = updatedTeamFilter,
                    selectedStatKeys = updatedStatFilter
                )
            )
        }

        is ClearTeamFiltersAction -> {
            // An empty team set makes the filter match on stat alone, or keep every player when
            // the selected stat key is ALL.
            val updatedTeam = emptySet<String>()

            val updatedPills =
                updateStatPillStatuses(
                    pickCounts.statPills,
                    pickCounts.selectedStatKey,
                    filters.teamButtons,
                    lineup.players,
                    updatedTeam
                )

            state.copy(
                lineup = lineup.copy(
                    displayedPlayerKeys = getFilteredPlayerDisplayedKeys(
                        statPills = pickCounts.statPills,
                        selectedStatKey = pickCounts.selectedStatKey,
                        teamButtons = filters.teamButtons,
                        players = lineup.players,
                        selectedTeamKeys = updatedTeam
                    )
                ),
                pickCounts = pickCounts.copy(statPills = updatedPills),
                filterSelection = filters.copy(
                    selectedTeamKeys = updatedTeam
                )
            )
        }

        is ClearAllFiltersAction -> {
            // Only the stat keys are cleared; team keys, displayed players and pill statuses stay
            // as they were.
            state.copy(
                filterSelection = filters.copy(selectedStatKeys = emptySet())
            )
        }

        is SelectAllStatFiltersAction -> {
            // Replaces any stat selection with the single key ALL, without touching team keys or
            // displayed players.
            state.copy(
                filterSelection = filters.copy(selectedStatKeys = setOf("ALL"))
            )
        }

        is DeselectStatFiltersAction -> {
            // Removing a key that is not in the set leaves it unchanged.
            val updatedStats = filters.selectedStatKeys - action.button.key()

            // Falls back to {ALL} only when both stat and team selections end up empty. For
            // example, stats {a} minus a with teams {} gives {ALL}, but with teams {t} it gives
            // {}.
            val finalStats =
                if (updatedStats.isEmpty() && filters.selectedTeamKeys.isEmpty()) {
                    setOf("ALL")
                } else {
                    updatedStats
                }

            state.copy(
                filterSelection = filters.copy(
                    selectedStatKeys = finalStats
                )
            )
        }

        is SelectPlayerStatsAction -> {
            // Adds the key without removing ALL if it is already present.
            val updated = filters.selectedStatKeys + action.button.key()
            state.copy(
                filterSelection = filters.copy(
                    selectedStatKeys = updated
                )
            )
        }

        is ResetFilterAction -> {
            // Selected team keys are matched against the teamButtons map keys.
            val selectedKeys = filters.selectedTeamKeys

            // LinkedHashMap keeps the selected teams in teamButtons iteration order.
            val teamsToFilter = LinkedHashMap<String, TeamButtonState>()
            filters.teamButtons.forEach { (abbreviation, overlay) ->
                if (selectedKeys.contains(abbreviation)) {
                    teamsToFilter[abbreviation] = overlay
                }
            }

            val nonSelectedOverlays = mutableMapOf<String, TeamButtonState>()
            filters.teamButtons.forEach { (abbreviation, overlay) ->
                if (!selectedKeys.contains(abbreviation)) {
                    nonSelectedOverlays[abbreviation] = overlay
                }
            }
            // The unselected teams are sorted by map key in ascending order. For example, keys [C,
            // A, B] with B selected give [B, A, C].
            val sortedOverlays = nonSelectedOverlays
                .toList()
                .sortedWith(compareBy<Pair<String, TeamButtonState>> { it.first })
                .toMap()
            // selected teams first, followed by the sorted remaining teams
            val updatedTeamButtons = if (teamsToFilter.isEmpty()) {
                sortedOverlays
            } else {
                // The two maps share no keys, so plus appends the sorted teams after the selected
                // ones in insertion order.
                teamsToFilter.toMutableMap().plus(sortedOverlays)
            }

            // Only the key order is written; the teamButtons map itself and the selections stay as
            // they were.
            state.copy(
                filterSelection = filters.copy(
                    teamButtonKeys = updatedTeamButtons.keys.toList()
                )
            )
        }

        is SetDisplayedKeysAction -> {
            // Linked sets keep insertion order and drop repeated keys; var is needed because both
            // sets may be replaced by the reset below.
            var updatedTeamKeys: MutableSet<String> = linkedSetOf()
            var updatedGameKeys: MutableSet<String> = linkedSetOf()

            // Null abbreviations and abbreviations with no matching team button are skipped.
            action.teamAbbreviations.forEach { abbreviation ->
                if (abbreviation != null) {
                    val team = filters.teamButtons.values.firstOrNull { it.abbreviation == abbreviation }
                    if (team != null) {
                        updatedTeamKeys.add(team.key())
                        // Looks for the first game in which this team plays on its own side, home
                        // or away, falling back to a default GameButtonState when none matches.
                        val game =
                            if (team.isHomeTeam) {
                                filters.gameButtons.values.firstOrNull {
                                    it.competition.homeTeam.abbreviation == team.abbreviation
                                } ?: GameButtonState()
                            } else {
                                filters.gameButtons.values.firstOrNull {
                                    it.competition.awayTeam.abbreviation == team.abbreviation
                                } ?: GameButtonState()
                            }
                        // The opponent is looked up on the opposite side of that game, falling
                        // back to a default TeamButtonState.
                        val competition = game.competition
                        // the other team playing in the same game
                        val opponent =
                            if (team.isHomeTeam) {
                                filters.teamButtons.values.firstOrNull {
                                    it.abbreviation == competition.awayTeam.abbreviation
                                } ?: TeamButtonState()
                            } else {
                                filters.teamButtons.values.firstOrNull {
                                    it.abbreviation == competition.homeTeam.abbreviation
                                } ?: TeamButtonState()
                            }
                        // a game is selected once both of its teams are selected
                        if (updatedTeamKeys.contains(opponent.key())) {
                            // A game key is only added while its second team is processed. For
                            // example, with home H and away V, processing H finds V not yet
                            // selected; processing V then finds H and adds the game.
                            updatedGameKeys.add(game.key())
                        }
                    }
                }
            }

            // Selecting at least as many teams as there are team buttons, or at least as many
            // games as there are game buttons, resets to no teams and stat keys {ALL}. With no
            // game buttons the second test holds for every input.
            if (
                updatedTeamKeys.size >= filters.teamButtons.size ||
                updatedGameKeys.size >= filters.gameButtons.size
            ) {
                updatedTeamKeys = linkedSetOf()
                updatedGameKeys = linkedSetOf("ALL")
            }

            // Game keys are stored in selectedStatKeys, while displayed keys and pill statuses are
            // both derived from the final team keys.
            state.copy(
                lineup = lineup.copy(
                    displayedPlayerKeys = getFilteredPlayerDisplayedKeys(
                        statPills = pickCounts.statPills,
                        selectedStatKey = pickCounts.selectedStatKey,
                        teamButtons = filters.teamButtons,
                        players = lineup.players,
                        selectedTeamKeys = updatedTeamKeys
                    )
                ),
                pickCounts = pickCounts.copy(
                    statPills = updateStatPillStatuses(
                        pickCounts.statPills,
                        pickCounts.selectedStatKey,
                        filters.teamButtons,
                        lineup.players,
                        updatedTeamKeys
                    )
                ),
                filterSelection = filters.copy(
                    selectedTeamKeys = updatedTeamKeys,
                    selectedStatKeys = updatedGameKeys
                )
            )
        }

        else -> state
    }
}

/**
 * Returns the keys of the players that pass the team and stat filter, in PlayerSortComparator
 * order.
 */
fun getFilteredPlayerDisplayedKeys(
    statPills: Map<String, PlayerPickCount>,
    selectedStatKey: String,
    teamButtons: Map<String, TeamButtonState>,
    players: List<PlayerStatPick>,
    selectedTeamKeys: Set<String>
): List<String> {
    // The team-button map is filtered again for every player; an empty key set means no team
    // restriction.
    val filteringCondition: (
        player: PlayerStatPick,
        keys: Set<String>
    ) -> Boolean = { player: PlayerStatPick, keys: Set<String> ->
        if (selectedStatKey == "ALL") {
            // With stat key ALL, only team membership is checked, matched by teamId of the team
            // buttons whose key is selected.
            if (keys.isNotEmpty()) {
                player.fullPlayerDetail.team.teamId in
                    teamButtons
                        .filterValues { it.key() in keys }
                        .map { it.value.teamId }
            } else {
                true
            }
        } else {
            // With a specific stat key, a player must also carry that pill's statId; a missing
            // pill gives null, so no player with a non-null statId matches.
            if (keys.isNotEmpty()) {
                (
                    player.fullPlayerDetail.team.teamId in
                        teamButtons
                            .filterValues { it.key() in keys }
                            .map { it.value.teamId } &&
                        player.statId ==
                        statPills
                            .get(selectedStatKey)
                            ?.statId
                    )
            } else {
                // No team restriction: only the stat match applies.
                player.statId == statPills.get(selectedStatKey)?.statId
            }
        }
    }

    // The filter runs before the sort, so the comparator only orders the players that remain.
    return players
        .filter { pick: PlayerStatPick ->
            filteringCondition(pick, selectedTeamKeys)
        }.sortedWith(PlayerSortComparator())
        .map { it.key }
}

/**
 * Returns a new mutable copy of the pills with statuses recomputed for the given team selection;
 * the input map is not modified.
 */
fun updateStatPillStatuses(
    statPills: Map<String, PlayerPickCount>,
    selectedStatKey: String,
    teamButtons: Map<String, TeamButtonState>,
    players: List<PlayerStatPick>,
    selectedTeamKeys: Set<String>
): MutableMap<String, PlayerPickCount> =
    statPills
        .toMutableMap()
        .apply {
            // Each pill is tested as if it were the selected stat; the filter receives the
            // original statPills, whose statIds the copy keeps.
            this.entries.forEach { entry ->
                if (
                    getFilteredPlayerDisplayedKeys(
                        statPills = statPills,
                        selectedStatKey = entry.key,
                        teamButtons = teamButtons,
                        players = players,
                        selectedTeamKeys = selectedTeamKeys
                    ).isNotEmpty()
                ) {
                    // A pill with matching players becomes INACTIVE unless its value equals the
                    // selected pill's value as stored in the map at that point in the loop.
                    if (this[entry.key] != this[selectedStatKey]) {
                        this[entry.key] =
                            this[entry.key]?.copy(
                                status = PillStatus.INACTIVE
                            ) ?: PlayerPickCount()
                    }
                } else {
                    // Only INACTIVE pills are disabled when they give no players; ACTIVE or other
                    // statuses are kept.
                    if (this[entry.key]?.status == PillStatus.INACTIVE) {
                        this[entry.key] =
                            this[entry.key]?.copy(
                                status = PillStatus.DISABLED
                            ) ?: PlayerPickCount()
                    }
                }
            }
        }
