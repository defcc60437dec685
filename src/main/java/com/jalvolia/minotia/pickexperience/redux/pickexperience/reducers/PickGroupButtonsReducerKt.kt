package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import androidx.compose.runtime.mutableStateOf
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.model.pickexperience.CheckStatus
import com.jalvolia.redux.ReduxAction
import s4.CompetitionCheck
import s4.TeamButton
import u4.PickExperienceState
import v4.SelectGroupAction
import v4.TogglePillAction

internal val pickGroupButtonsReducer: (PickExperienceState, ReduxAction) -> PickExperienceState =
    { state, action ->
        var tempState = state
        val gameSelectorState = state.gameSelector

        when (action) {
            is SelectGroupAction -> {
                val mutablePillsMap = gameSelectorState.pills.toMutableMap()
                // Competitions come from the stored pill under that key, not from action.pill; an
                // unknown key gives null and so empty buttons and checks.
                val competitionsList = mutablePillsMap[action.pill.key]?.competitions

                //set active
                mutablePillsMap[gameSelectorState.activeKey]?.also {
                    // Deactivate the previous pill first, so that if it is the same key, the
                    // ACTIVE copy below overwrites it.
                    mutablePillsMap.put(gameSelectorState.activeKey, it.copy(status = PillStatus.INACTIVE))
                }
                mutablePillsMap[action.pill.key] = action.pill.copy(
                    status = PillStatus.ACTIVE,
                )

                val newGameSelectorState = gameSelectorState.copy(
                    pills = mutablePillsMap,
                    activeKey = action.pill.key,
                    scrollPosition = action.pill.position
                )

                val awayButtons = competitionsList?.map { competition ->
                    val homeTeam = competition.awayTeam
                    // The dark image URL falls back to the regular image URL when it is empty.
                    TeamButton(homeTeam.abbreviation, homeTeam.darkImageUrls.url.ifEmpty { homeTeam.imageUrls.url }, R.drawable.field_background_red, homeTeam.teamId, false)
                }?.associateBy { it.abbreviation }.orEmpty()
                val homeButtons = competitionsList?.map{ competition ->
                    val homeTeam = competition.homeTeam
                    TeamButton(homeTeam.abbreviation, homeTeam.darkImageUrls.url.ifEmpty { homeTeam.imageUrls.url }, R.drawable.field_background_red, homeTeam.teamId, true)
                }.orEmpty().associateBy {  it.abbreviation }
                val competitionChecks = competitionsList?.map { competition ->
                    CompetitionCheck(competition = competition, CheckStatus.UNCHECKED)
                }.orEmpty().associateBy { it.key }

                // Home entries replace away entries with the same abbreviation. toMap keeps the
                // sorted order, so the comparator order reaches the UI.
                val teamButtons = awayButtons.plus(homeButtons).toList().sortedWith(
                    HomeAwayComparator()).toMap()
                val pickChecks = competitionChecks.toList().sortedWith(
                    CheckComparator()).toMap()

                tempState = state.copy(
                    buttons = state.buttons.copy(
                        teamButtons = teamButtons,
                        competitionChecks = pickChecks
                    ),
                    gameSelector = newGameSelectorState
                )
            }
            is TogglePillAction -> {

                val mutablePillsMap = gameSelectorState.pills.toMutableMap()
                // Tapping an already selected pill deselects it, and an empty selectedKey means
                // nothing is selected.
                val newSelectedKey = if(action.pill.selected.value) {
                    // A fresh mutableStateOf is stored rather than writing to the pill's existing
                    // state holder.
                    mutablePillsMap[action.pill.key] = action.pill.copy(selected = mutableStateOf(false))
                    ""
                } else {
                    // Only one pill may be selected, so any previously selected pill is cleared
                    // before the new one is marked.
                    if(gameSelectorState.selectedKey.isNotEmpty()) {
                        mutablePillsMap[gameSelectorState.selectedKey]?.also {
                            mutablePillsMap.put(gameSelectorState.selectedKey, it.copy(selected = mutableStateOf(false)))
                        }
                    }
                    mutablePillsMap[action.pill.key] = action.pill.copy(
                        selected = mutableStateOf(true),
                    )
                    action.pill.key
                }

                val newGameSelectorState = gameSelectorState.copy(
                    pills = mutablePillsMap,
                    selectedKey = newSelectedKey
                )

                tempState = state.copy(
                    gameSelector = newGameSelectorState
                )
            }
        }

        tempState
    }
