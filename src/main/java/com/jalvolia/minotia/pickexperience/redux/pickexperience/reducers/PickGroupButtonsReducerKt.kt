/*
 * Reducer for the game-selector pills and the team buttons they drive. SelectGroupAction moves the
 * ACTIVE status from the previously selected competition pill to the chosen one, records its id
 * and game index, and rebuilds the team buttons and unchecked competition checks from that pill's
 * competitions. TogglePillAction flips one pill's subtextDate flag, keeps at most one pill with it
 * set, and tracks that pill's id in selectedKey, or an empty string when none is set. Any other
 * action returns the state unchanged.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import androidx.compose.runtime.mutableStateOf
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.model.pickexperience.CheckStatus
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionCheck
import com.jalvolia.minotia.pickexperience.model.pickexperience.TeamButton
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SelectGroupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.TogglePillAction

internal val pickGroupButtonsReducer: (PickExperienceState, ReduxAction) -> PickExperienceState =
    { state, action ->
        var tempState = state
        val gameSelectorState = state.gameSelector

        when (action) {
            is SelectGroupAction -> {
                val mutablePillsMap = gameSelectorState.competitionButtons.toMutableMap()
                // Competitions are read from the stored pill before the map is changed, and an id
                // missing from the map gives null and so empty team buttons and checks.
                val competitionsList = mutablePillsMap[action.pill.id]?.competitions

                //set active
                mutablePillsMap[gameSelectorState.selectedCompetitionId.toIntOrNull()]?.also {
                    // This runs before the ACTIVE write below, so reselecting the current pill
                    // still ends ACTIVE; a non-numeric selectedCompetitionId deactivates nothing.
                    mutablePillsMap.put(it.id, it.copy(filterPillStatus = PillStatus.INACTIVE))
                }
                mutablePillsMap[action.pill.id] = action.pill.copy(
                    filterPillStatus = PillStatus.ACTIVE,
                )

                val newGameSelectorState = gameSelectorState.copy(
                    competitionButtons = mutablePillsMap,
                    selectedCompetitionId = action.pill.id.toString(),
                    selectedGameIndex = action.pill.gameIndex
                )

                // Away buttons pass false and home buttons true as the last TeamButton argument,
                // and each image falls back to the light primary URL when the dark one is empty.
                val awayButtons = competitionsList?.map { competition ->
                    val homeTeam = competition.awayTeam
                    TeamButton(homeTeam.abbreviation, homeTeam.darkImageUrls.primaryUrl.ifEmpty { homeTeam.imageUrls.primaryUrl }, R.drawable.placeholder_team_small, homeTeam.teamId, false)
                }?.associateBy { it.id }.orEmpty()
                val homeButtons = competitionsList?.map{ competition ->
                    val homeTeam = competition.homeTeam
                    TeamButton(homeTeam.abbreviation, homeTeam.darkImageUrls.primaryUrl.ifEmpty { homeTeam.imageUrls.primaryUrl }, R.drawable.placeholder_team_small, homeTeam.teamId, true)
                }.orEmpty().associateBy {  it.id }
                val competitionChecks = competitionsList?.map { competition ->
                    CompetitionCheck(competition = competition, CheckStatus.UNCHECKED)
                }.orEmpty().associateBy { it.id }

                // On a shared id, plus keeps the home button; toMap on the sorted pairs keeps the
                // comparator's order in the resulting map.
                val teamButtons = awayButtons.plus(homeButtons).toList().sortedWith(
                    HomeAwayComparator()).toMap()
                val pickChecks = competitionChecks.toList().sortedWith(
                    CheckComparator()).toMap()

                tempState = state.copy(
                    buttons = state.buttons.copy(
                        teamButtons = teamButtons,
                        teamSelectionDictionary = pickChecks
                    ),
                    gameSelector = newGameSelectorState
                )
            }
            is TogglePillAction -> {

                val mutablePillsMap = gameSelectorState.competitionButtons.toMutableMap()
                // Tapping a pill whose flag is set clears it and empties selectedKey; for example,
                // with selectedKey "5", tapping pill 7 turns 5 off and 7 on, giving "7", and
                // tapping 7 again gives "".
                val newSelectedKey = if(action.pill.subtextDate.value) {
                    mutablePillsMap[action.pill.id] = action.pill.copy(subtextDate = mutableStateOf(false))
                    ""
                } else {
                    // Fresh MutableState objects are stored rather than changing .value, so the
                    // copied pills share no state with the old ones.
                    if(gameSelectorState.selectedKey.isNotEmpty()) {
                        mutablePillsMap[gameSelectorState.selectedKey.toIntOrNull()]?.also {
                            mutablePillsMap.put(it.id, it.copy(subtextDate = mutableStateOf(false)))
                        }
                    }
                    mutablePillsMap[action.pill.id] = action.pill.copy(
                        subtextDate = mutableStateOf(true),
                    )
                    action.pill.id.toString()
                }

                val newGameSelectorState = gameSelectorState.copy(
                    competitionButtons = mutablePillsMap,
                    selectedKey = newSelectedKey
                )

                tempState = state.copy(
                    gameSelector = newGameSelectorState
                )
            }
        }

        tempState
    }
