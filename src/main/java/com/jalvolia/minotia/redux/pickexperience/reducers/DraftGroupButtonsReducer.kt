/*
 * Rebuilds the entry pills and the filter buttons when a contest entry is picked, and tracks a
 * single pending entry when entries are toggled. Selecting an entry marks it ACTIVE and sets the
 * previously selected one INACTIVE. It derives team and game buttons from the competitions of the
 * stored entry under the same key, and sorts each set with its comparator. Toggling flips
 * isSelected on the toggled entry and clears the one pending before it. Both paths work on a copy
 * of the entry map, and other actions pass through.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import androidx.compose.runtime.mutableStateOf
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.model.pickexperience.CheckStatus
import com.jalvolia.minotia.R
import com.jalvolia.redux.ReduxAction
import pickexperience.ContestEntrySelected
import pickexperience.ContestEntryToggled
import pickexperience.PickExperienceState
import pickmodel.GameButtonState
import pickmodel.TeamButtonState

val draftGroupButtonsReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is ContestEntrySelected -> {
            val currentSelectedEntry = state.entrySelection.contestEntries.toMutableMap()
            val newSelectedEntry = action.entry
            // Competitions come from the entry already in the map, not from the action; if the key
            // is absent, competitions is null and both button maps end up empty.
            val selectedContestEntry = currentSelectedEntry[newSelectedEntry.key()]
            val competitions = selectedContestEntry?.competitions
            // If the previous selection has the same key as the new one, the next step overwrites
            // this INACTIVE copy with ACTIVE.
            currentSelectedEntry[state.entrySelection.selectedEntryId]?.let {
                currentSelectedEntry[state.entrySelection.selectedEntryId] = it.copy(pillStatus = PillStatus.INACTIVE)
            }
            currentSelectedEntry[newSelectedEntry.key()] = newSelectedEntry.copy(pillStatus = PillStatus.ACTIVE)
            val teamButtons = mutableMapOf<String, TeamButtonState>()
            competitions?.forEach { competition ->
                val awayTeamButton = TeamButtonState(
                    abbreviation = competition.awayTeam.abbreviation,
                    imageUrl = competition.awayTeam.darkImageUrls.url().ifEmpty {
                        // The dark image URL wins; the plain one is used only when it is empty.
                        competition.awayTeam.imageUrls.url()
                    },
                    placeholderImage = R.drawable.pick_six_logo_header,
                    teamId = competition.awayTeam.teamId,
                    isHomeTeam = false
                )
                // Teams with the same key in several competitions collapse to one button, the last
                // one written.
                teamButtons[awayTeamButton.key()] = awayTeamButton
            }

            // Home buttons go into the same map, replacing away buttons with the same key
            competitions?.forEach { competition ->
                val homeTeamButton = TeamButtonState(
                    abbreviation = competition.homeTeam.abbreviation,
                    imageUrl = competition.homeTeam.darkImageUrls.url().ifEmpty {
                        competition.homeTeam.imageUrls.url()
                    },
                    placeholderImage = R.drawable.pick_six_logo_header,
                    teamId = competition.homeTeam.teamId,
                    isHomeTeam = true
                )
                teamButtons[homeTeamButton.key()] = homeTeamButton
            }
            // toMap on a list keeps insertion order, so the map iterates in comparator order.
            val sortedTeamButtons = teamButtons.toList().sortedWith(TeamButtonComparator()).toMap()

            // Every game button starts unchecked and unselected, so earlier game and team filter
            // picks are dropped along with the old maps.
            val gameSelection = mutableMapOf<String, GameButtonState>()
            competitions?.forEach { competition ->
                val gameButton = GameButtonState(
                    competition = competition,
                    checkStatus = CheckStatus.UNCHECKED,
                    isSelected = false
                )
                gameSelection[gameButton.key()] = gameButton
            }

            state.copy(
                filterSelection = state.filterSelection.copy(
                    teamButtons = sortedTeamButtons,
                    gameButtons = gameSelection.toList().sortedWith(GameButtonComparator()).toMap()
                ),
                entrySelection = state.entrySelection.copy(
                    selectedEntryId = newSelectedEntry.key(),
                    selectedTeamId = newSelectedEntry.teamId,
                    contestEntries = currentSelectedEntry
                )
            )
        }
        is ContestEntryToggled -> {
            val currentSelectedEntry = state.entrySelection.contestEntries.toMutableMap()
            val toggledEntry = action.entry
            // Example: with pending id "A", toggling unselected entry B deselects A, selects B and
            // makes "B" pending; toggling B again deselects it and sets the pending id to empty.
            val pendingEntryId = if (toggledEntry.isSelected.value) {
                currentSelectedEntry[toggledEntry.key()] = toggledEntry.copy(isSelected = mutableStateOf(false))
                ""
            } else {
                if (state.entrySelection.pendingEntryId.isNotEmpty()) {
                    currentSelectedEntry[state.entrySelection.pendingEntryId]?.let {
                        currentSelectedEntry[state.entrySelection.pendingEntryId] =
                            it.copy(isSelected = mutableStateOf(false))
                    }
                }
                currentSelectedEntry[toggledEntry.key()] = toggledEntry.copy(isSelected = mutableStateOf(true))
                toggledEntry.key()
            }
            state.copy(
                entrySelection = state.entrySelection.copy(
                    pendingEntryId = pendingEntryId,
                    contestEntries = currentSelectedEntry
                ),
            )
        }
        else -> state
    }
}
