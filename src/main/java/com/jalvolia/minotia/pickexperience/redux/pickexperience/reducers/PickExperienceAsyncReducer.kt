/*
 * Folds the results of async loads for filters, games, sports, pickables and entry suggestions
 * into a new PickExperienceState, and clears or pauses the lineup on the reset and toggle actions.
 * Every branch returns a copy of the incoming state, and unknown actions return it unchanged. Most
 * failed loads share one shape: they empty the related button maps and set isPaused and
 * previousPausedState to false. Filtered pickables are recomputed from the current filter, team
 * buttons and markets unless pendingFilter is set, in which case the existing filteredPickables
 * are kept. The pickables branch reads state.lineup.pickCountLimits, so its lineup recalculation
 * uses whatever limits the entry suggestion branch last wrote.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.minotia.model.EntrySuggestion
import com.minotia.model.PlayerSelectionStatus
import com.jalvolia.minotia.pickexperience.R
import com.jalvolia.minotia.pickexperience.model.pickexperience.CheckStatus
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.orZero
import com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionCheck
import com.jalvolia.minotia.pickexperience.model.pickexperience.TeamButton
import com.jalvolia.minotia.pickexperience.model.pickexperience.PayoutPackage
import com.jalvolia.minotia.pickexperience.model.pickexperience.PayoutTable
import com.jalvolia.minotia.pickexperience.model.pickexperience.PayoutTier
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearLineupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.EntrySuggestionLoadedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.FiltersLoadedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.GamesLoadedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.HomeLoadAction as PickablesLoadedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ResetFilterAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ResetLineupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SportsLoadedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.TogglePausedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.GameSelectionState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickFilterState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PillFilterUtils

/**
 * Reducer for the results of the pick experience's async loads (sports, filters, games,
 * pickables, payouts) and for the actions that reset the lineup.
 */
val pickExperienceAsyncReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    val pickSelection = state.pickSelection
    val buttons = state.buttons
    val filter = state.filter
    val gameSelector = state.gameSelector
    val pendingFilter = state.pendingFilter
    when (action) {
        is FiltersLoadedAction -> {
            // On a failed filter load, filter and competition buttons are emptied and pausing is
            // cleared, while filterPills, activeFilter and the pickables stay as they were.
            if (action.error != null) {
                state.copy(
                    pickSelection = pickSelection.copy(isPaused = false, previousPausedState = false),
                    filter = filter.copy(filterButtons = emptyMap()),
                    gameSelector = gameSelector.copy(competitionButtons = emptyMap())
                )
            } else {
                // Filter buttons are keyed by id, so with duplicate ids the last button wins, and
                // a null list yields an empty map.
                val filterButtons = action.filterButtons?.associateBy { it.id } ?: emptyMap()

                // Set default filter
                val newFilter = PickFilterState(
                    filterButtons = filterButtons,
                    filterPills = PillFilterUtils.withStatus(filter.filterPills, PillStatus.ACTIVE),
                    activeFilter = "ALL"
                )

                // While a filter is pending, the filtered pickables are kept as they are
                val filteredPickables = if (pendingFilter == null) {
                    // Filtering runs with "ALL" because the new filter state resets activeFilter
                    // to "ALL"; passing the old activeFilter would leave filteredPickables out of
                    // step with newFilter.
                    filterPickables(
                        filterButtons,
                        "ALL",
                        buttons.teamButtons,
                        pickSelection.pickables.values.toList(),
                        pickSelection.activeMarkets,
                        pickSelection.marketCategories,
                        buttons.selectedTeamIds
                    )
                } else {
                    pickSelection.filteredPickables
                }

                // Only filteredPickables and filter change, and because the filter state is built
                // from its constructor, any PickFilterState field not passed above takes its
                // default rather than its old value.
                state.copy(
                    pickSelection = pickSelection.copy(filteredPickables = filteredPickables),
                    filter = newFilter
                )
            }
        }

        is GamesLoadedAction -> {
            val gameButtons = action.gameSelectorButtonBoxes
            // Competitions come from the first ACTIVE game button only; with no active button or a
            // null list, this is empty and no team buttons are built.
            val competitions = gameButtons?.firstOrNull { it.status == PillStatus.ACTIVE }?.competitions.orEmpty()

            // On failure only competition buttons and the paused flags are reset, and team buttons
            // and the selection dictionary keep their earlier values.
            if (action.error != null) {
                state.copy(
                    pickSelection = pickSelection.copy(isPaused = false, previousPausedState = false),
                    gameSelector = gameSelector.copy(competitionButtons = emptyMap())
                )
            } else {
                // Each competition yields two team buttons, away then home, so n competitions give
                // 2n buttons, sorted by abbreviation. A logo uses the dark image URL and falls
                // back to the regular one when the dark URL is empty.
                val teamButtons = competitions.flatMap { competition ->
                    val awayTeam = competition.awayTeam
                    val homeTeam = competition.homeTeam
                    listOf(
                        TeamButton(
                            shortName = awayTeam.abbreviation,
                            url = awayTeam.darkImageUrls.primaryUrl.ifEmpty { awayTeam.imageUrls.primaryUrl },
                            normalPickId = R.drawable.placeholder_team_small,
                            teamId = awayTeam.teamId,
                            isHome = false
                        ),
                        TeamButton(
                            shortName = homeTeam.abbreviation,
                            url = homeTeam.darkImageUrls.primaryUrl.ifEmpty { homeTeam.imageUrls.primaryUrl },
                            normalPickId = R.drawable.placeholder_team_small,
                            teamId = homeTeam.teamId,
                            isHome = true
                        )
                    )
                }.sortedBy { it.shortName }

                // Game buttons are keyed by id, and selectedCompetitionId is the active button's
                // id as a string, or "" when no button is active.
                val competitionButtons = gameButtons?.associateBy { it.id } ?: emptyMap()
                val activeButton = gameButtons?.firstOrNull { it.status == PillStatus.ACTIVE }
                val selectedCompetitionId = activeButton?.id?.toString() ?: ""

                // Build updated gameSelector state
                val gameSelectorState = gameSelector.copy(
                    competitionButtons = competitionButtons,
                    selectedCompetitionId = selectedCompetitionId,
                    selectedGameIndex = activeButton?.gameIndex.orZero()
                )

                // Each competition gets an unchecked, unselected CompetitionCheck. Sorting by id
                // before associateBy fixes the map's iteration order, because associateBy keeps
                // insertion order.
                val teamSelectionDictionary = competitions
                    .map {
                        CompetitionCheck(
                            competition = it,
                            gameStartStatus = CheckStatus.UNCHECKED,
                            selected = false
                        )
                    }
                    .sortedBy { it.id }
                    .associateBy { it.id }

                // Build updated buttons state
                val buttonsState = buttons.copy(
                    teamButtons = teamButtons.associateBy { it.id },
                    selectedTeamIds = buttons.selectedTeamIds,
                    teamSelectionDictionary = teamSelectionDictionary,
                    selectedCompetitionIds = buttons.selectedCompetitionIds,
                    teamAbbreviations = teamButtons.map { it.shortName }
                )

                // Selected team ids and competition ids are carried over unchanged, so a team
                // chosen before the reload stays selected even when its game is no longer in the
                // new list.
                state.copy(buttons = buttonsState, gameSelector = gameSelectorState)
            }
        }

        is SportsLoadedAction -> {
            // A failed sports load empties the sport buttons, leagues and competition buttons, and
            // sets isLoaded to false.
            if (action.error != null) {
                state.copy(
                    pickSelection = pickSelection.copy(isPaused = false, previousPausedState = false),
                    gameSelection = state.gameSelection.copy(
                        sportButtons = emptyMap(),
                        availableSportLeagues = emptyMap()
                    ),
                    gameSelector = gameSelector.copy(competitionButtons = emptyMap()),
                    isLoaded = false
                )
            } else {
                val sportButtons = action.sportButtonBoxes?.associateBy { it.id } ?: emptyMap()
                val availableSportLeagues = action.sportLeagues ?: emptyMap()
                // activeSport is the id of the first ACTIVE sport button, or "" if there is none.
                // GameSelectionState is rebuilt from its constructor, so any field not passed here
                // takes its default.
                val activeSport = action.sportButtonBoxes?.firstOrNull { it.status == PillStatus.ACTIVE }?.id ?: ""

                // selectedSportId comes from the action's sportId through orZero, not from the
                // active sport button.
                state.copy(
                    pickSelection = pickSelection.copy(selectedSportId = action.sportId.orZero()),
                    gameSelection = GameSelectionState(
                        activeSport = activeSport,
                        sportButtons = sportButtons,
                        availableSportLeagues = availableSportLeagues
                    ),
                    isLoaded = true
                )
            }
        }

        is PickablesLoadedAction -> {
            // A failed pickables load clears pickables and activeMarkets but leaves
            // filteredPickables, selectionStatuses and the lineup untouched.
            if (action.error != null) {
                state.copy(
                    pickSelection = pickSelection.copy(
                        pickables = emptyMap(),
                        activeMarkets = emptyMap(),
                        isPaused = false,
                        previousPausedState = false
                    ),
                    filter = filter.copy(filterButtons = emptyMap()),
                    gameSelector = gameSelector.copy(competitionButtons = emptyMap()),
                    isLoaded = false
                )
            } else if (action.pickables == null) {
                // A markets update (from the pick group's Pusher channel) replaces the markets of the pickables it names.
                state.copy(pickSelection = pickSelection.copy(activeMarkets = pickSelection.activeMarkets + action.activeMarkets))
            } else {
                // A full load replaces activeMarkets outright, unlike the update above, where map
                // plus map keeps the old keys and overwrites only the ones the update names.
                val activeMarkets = action.activeMarkets
                // Only pickables with at least one active market are shown
                val pickables = action.pickables?.filter {
                    // A pickable is dropped when its id has no entry in activeMarkets or maps to
                    // an empty collection; for example, with markets {A: [m1], B: []}, only A
                    // survives.
                    !activeMarkets[it.pickableId].isNullOrEmpty()
                } ?: emptyList()
                // Categories are keyed by id, so with duplicate ids the last one wins.
                val marketCategories = action.marketCategories.associateBy { it.marketCategoryId }
                val pickableMap = pickables.associateBy { it.pickableId }

                // Chosen picks that can still be played
                val playablePicks = state.lineup.chosenPickables.filter {
                    // A chosen pick is playable only when its pickable is not unpickable and its
                    // market is not paused. Only these are passed on to the lineup recalculation,
                    // so the others leave chosenPickables when recalculateLineup is set.
                    !it.value.pickable.isUnpickable && !it.value.market.isPaused
                }
                // Every shown pickable gets a status: the chosen pick's selectionStatus if that
                // pick is playable, otherwise NOT_SELECTED. So a chosen pick whose market is
                // paused shows as not selected.
                val selectionStatuses = pickableMap.mapValues { (_, pickable) ->
                    playablePicks[pickable.pickableId]?.selectionStatus ?: PlayerSelectionStatus.NOT_SELECTED
                }

                // A mutable copy lets the loop below change button counts while
                // filter.filterButtons, which filterPickables receives further down, stays as it
                // was.
                val categoryButtons = filter.filterButtons.toMutableMap()
                var lineup = state.lineup
                // Without recalculateLineup, the lineup keeps its chosen picks, validity and space
                // counts, and only its pickables map is replaced at the end.
                if (action.recalculateLineup) {
                    val pickCountLimits = lineup.pickCountLimits
                    // summary is read as a triple: first is the validity list, and second and
                    // third are the filled and open space counts.
                    val summary = computeLineupSummary(pickSelection, playablePicks, pickCountLimits)
                    val updatedPicks = applyLineupSummary(
                        playablePicks,
                        pickSelection.pickRules.maximumPicksPerDkIdCount.orZero(),
                        summary
                    )
                    // The lineup counts as full when the number of remaining picks equals
                    // pickCountLimits.first; for example, limits (6, 2) with six playable picks
                    // gives isLineupFull true.
                    lineup = lineup.copy(
                        chosenPickables = updatedPicks,
                        isLineupFull = updatedPicks.size == pickCountLimits.first,
                        lineupSummaryValidity = summary.first,
                        filledLineupSpaces = summary.second.orZero(),
                        openLineupSpaces = summary.third.orZero()
                    )
                    // Count the playable picks on the filter button of their market category
                    for ((_, pick) in playablePicks) {
                        // For each playable pick whose market category maps to a filter button,
                        // the entry in categoryButtons is replaced by a copy whose count is that
                        // button's pickCount plus one; picks with no matching button are skipped.
                        val categoryButton =
                            PickFilterState.findFilterButton(categoryButtons, pick.pickable.marketCategoryId)
                        if (categoryButton != null) {
                            categoryButtons[categoryButton.id] =
                                categoryButton.copy(count = categoryButton.pickCount + 1)
                        }
                    }
                }

                // Every full pickables load clears isPaused and previousPausedState, and pickRules
                // are taken from the action.
                val newPickSelection = pickSelection.copy(
                    pickables = pickableMap,
                    activeMarkets = activeMarkets,
                    marketCategories = marketCategories,
                    filteredPickables = if (pendingFilter == null) {
                        // Unlike the filters branch, this filtering keeps the current activeFilter
                        // and uses the newly filtered pickables and markets, with the existing
                        // filter buttons rather than the recounted ones.
                        filterPickables(
                            filter.filterButtons,
                            filter.activeFilter,
                            buttons.teamButtons,
                            pickables,
                            activeMarkets,
                            marketCategories,
                            buttons.selectedTeamIds
                        )
                    } else {
                        pickSelection.filteredPickables
                    },
                    selectionStatuses = selectionStatuses,
                    isPaused = false,
                    previousPausedState = false,
                    pickRules = action.pickRules
                )

                // The same pickableMap goes to pickSelection, lineup and lineupState so all three
                // hold one set of pickables, and lineupState also takes the action's pickRules as
                // its requirements.
                state.copy(
                    pickSelection = newPickSelection,
                    lineup = lineup.copy(pickables = pickableMap),
                    lineupState = state.lineupState.copy(pickables = pickableMap, requirements = action.pickRules),
                    filter = filter.copy(filterButtons = categoryButtons),
                    glossaryTerms = action.glossaryTerms ?: emptyList(),
                    isLoaded = true
                )
            }
        }

        is EntrySuggestionLoadedAction -> {
            // A failed entry suggestion load returns the state unchanged.
            if (action.error == null) {
                val pickCounts = action.pickCounts
                // pickCountLimits is built as (last, first) of pickCounts, while minMaxLineupSize
                // below is (first, last). A null or empty list gives zeros in both.
                val lineup = state.lineup.copy(
                    pickCountLimits = Pair(pickCounts?.lastOrNull() ?: 0, pickCounts?.firstOrNull() ?: 0)
                )
                val entry = action.entry
                // A missing entry falls back to a default EntrySuggestion, but entryAmount still
                // reads entry itself, so it goes through orZero instead of taking the default
                // suggestion's amount.
                val suggestion = entry ?: EntrySuggestion()
                // API payout packages are mapped field by field into PayoutPackage, PayoutTable
                // and PayoutTier, and a null list becomes an empty one.
                val payoutPackages = action.payoutPackages?.map { apiPackage ->
                    PayoutPackage(
                        apiPackage.pickSetSize,
                        PayoutTable(
                            apiPackage.payoutTiers.map { tier ->
                                PayoutTier(
                                    tier.numberOfPicksCorrect,
                                    tier.currencyCode,
                                    tier.guaranteedMultiplier,
                                    tier.formattedGuaranteedMultiplier
                                )
                            }
                        ),
                        apiPackage.maxGuaranteedMultiplier,
                        apiPackage.formattedMaxGuaranteedMultiplier
                    )
                } ?: emptyList()
                val entrySuggestionState = state.entrySuggestionState

                state.copy(
                    lineup = lineup,
                    lineupState2 = state.lineupState2.copy(minMaxLineupSize = Pair(pickCounts?.firstOrNull() ?: 0, pickCounts?.lastOrNull() ?: 0)),
                    entrySuggestionState = entrySuggestionState.copy(
                        suggestion = suggestion,
                        payoutPackages = payoutPackages,
                        pickCounts = pickCounts ?: emptyList(),
                        entryAmount = if (action.resetEntryAmount) {
                            // When resetEntryAmount is set, the amount becomes the entry's
                            // defaultAmount; otherwise the amount already in the state is kept.
                            entry?.defaultAmount.orZero()
                        } else {
                            entrySuggestionState.entryAmount
                        }
                    )
                )
            } else {
                state
            }
        }

        is ClearLineupAction -> state.copy(
            pickSelection = pickSelection.copy(selections = emptyMap(), isPaused = true),
            lineup = state.lineup.copy(
                chosenPickables = emptyMap(),
                isLineupFull = false,
                lineupSummaryValidity = listOf(LineupSummaryValidity.NO_PLAYERS)
            )
        )

        is ResetLineupAction -> state.copy(
            pickSelection = pickSelection.copy(selections = emptyMap(), isPaused = true),
            lineup = state.lineup.copy(
                chosenPickables = emptyMap(),
                isLineupFull = false,
                lineupSummaryValidity = listOf(LineupSummaryValidity.NO_PLAYERS)
            )
        )

        is ResetFilterAction -> state.copy(
            pickSelection = pickSelection.copy(selections = emptyMap(), isPaused = true),
            lineup = state.lineup.copy(
                chosenPickables = emptyMap(),
                isLineupFull = false,
                lineupSummaryValidity = listOf(LineupSummaryValidity.NO_PLAYERS)
            ),
            buttons = buttons.copy(
                selectedTeamIds = emptySet(),
                selectedCompetitionIds = setOf("ALL")
            )
        )

        is TogglePausedAction -> state.copy(
            pickSelection = pickSelection.copy(
                selections = if (action.isPaused) pickSelection.selections else emptyMap(),
                isPaused = !action.isPaused,
                previousPausedState = action.isPaused
            ),
            lineup = if (action.isPaused) {
                // When the action's isPaused is true, selections and chosen picks are kept and the
                // resulting isPaused is false. When it is false, both are cleared and isPaused
                // becomes true. In both cases previousPausedState records the action's value and
                // isLoaded is set to null.
                state.lineup.copy()
            } else {
                state.lineup.copy(chosenPickables = emptyMap())
            },
            isLoaded = null
        )

        else -> state
    }
}
