/*
 * Folds the results of asynchronous loads and the filter and reset actions into a new
 * PickExperienceState, returning the incoming state unchanged for any other action. Each branch
 * starts from local copies of the lineup, filter selection and pick counts and writes its changes
 * into nextState through data-class copy. Error results in most load branches clear the loading
 * flags and empty the entry map. Later loads depend on earlier ones through shared state: picks
 * filtering reads the team filters built from contest entries and the pick counts stored by the
 * entries load.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.R
import com.jalvolia.minotia.model.pickexperience.CheckStatus
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.redux.ReduxAction
import com.minotia.model.EntrySuggestion
import com.minotia.model.PayoutPackage
import com.minotia.model.PayoutPackageRow
import com.minotia.model.PayoutPackageRowState
import com.minotia.model.PayoutSeries
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.PlayerStatPick
import com.minotia.model.playerpicks.PlayerPickStatIndicatorDetail
import pickmodel.GameQuickFilterState
import pickmodel.TeamButtonState
import pickslip.PickSlipLimits
import pills.withStatus
import pickstate.ClearFiltersAction
import pickstate.ErrorAction
import pickstate.FilterSelectionState
import pickstate.LineupSelectionState
import pickstate.LineupState
import pickstate.LoadContestEntriesAction
import pickstate.LoadEntriesAction
import pickstate.LoadFilteredPicksAction
import pickstate.LoadLeaguesAction
import pickstate.LoadPayoutAction
import pickstate.LoadPicksAction
import pickstate.PickCounts
import pickstate.PickExperienceState
import pickstate.ResetLineupAction
import pickstate.SetEditingAction

/**
 * Handles async PickExperience actions (list loads, filters, resets).
 */
val pickExperienceAsyncReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
  var nextState = state
  var lineupState: LineupState = state.lineupState
  var currentSelectedFilter: String? = state.selectedFilter
  var currentFilterSelection: FilterSelectionState = state.filterSelection
  var currentPickCounts: PickCounts = state.pickCounts

  when (action) {
    is LoadEntriesAction -> {
      // On error, both loading flags become false and player pick counts and entries are emptied,
      // so data from an earlier successful load is not kept.
      if (action.error != null) {
        lineupState = lineupState.copy(isLoading = false, hasLoaded = false)
        currentPickCounts = currentPickCounts.copy(playerPickCounts = emptyMap())
        nextState = nextState.copy(
          lineupState = lineupState,
          pickCounts = currentPickCounts,
          entrySelection = state.entrySelection.copy(
            entries = emptyMap()
          )
        )
      } else {
        // Contests are keyed by their key, and a null list gives an empty map. With duplicate
        // keys, associateBy keeps the last contest.
        val entries = action.contests
        val playerPickCounts = entries?.associateBy { it.key } ?: emptyMap()
        // The status counts are rebuilt with withStatus and ACTIVE, and selectedKey is reset to
        // "ALL", replacing any earlier key selection.
        val pillCounts = withStatus(currentPickCounts.statusCounts, PillStatus.ACTIVE)
        currentPickCounts = PickCounts(
          playerPickCounts = playerPickCounts,
          statusCounts = pillCounts,
          selectedKey = "ALL"
        )
        // Displayed keys are recomputed only when no filter is selected, passing "ALL" to match
        // the reset selectedKey. With an active filter, the current displayed list is kept.
        val displayedKeys = if (currentSelectedFilter == null) {
          getFilteredPlayerDisplayedKeys(
            playerPickCounts,
            "ALL",
            currentFilterSelection.displayedTeamQuickFilterStates,
            lineupState.players,
            currentFilterSelection.selectedTeamKeys
          )
        } else {
          lineupState.displayedPlayers
        }
        val nextLineupState = lineupState.copy(
          displayedPlayers = displayedKeys
        )
        // Loading flags are not touched on this success path, only the displayed players and
        // counts.
        nextState = nextState.copy(lineupState = nextLineupState, pickCounts = currentPickCounts)
      }
    }

    is LoadContestEntriesAction -> {
      val entries = action.contestEntries
      val mode = state.pickExperienceType
      // In EDIT_PICKS mode the competitions come from the entry whose id equals action.selectedId.
      // Otherwise they come from the first ACTIVE entry. A null list or no match gives an empty
      // list.
      val selectedEntryCompetitions = if (mode == PickExperienceType.EDIT_PICKS) {
        entries?.firstOrNull { it.id == action.selectedId }?.competitions ?: emptyList()
      } else {
        entries?.firstOrNull { it.status == PillStatus.ACTIVE }?.competitions ?: emptyList()
      }
      // The error path ignores the competitions found above and only resets the loading flags and
      // entries.
      if (action.error != null) {
        lineupState = lineupState.copy(isLoading = false, hasLoaded = false)
        nextState = nextState.copy(
          lineupState = lineupState,
          entrySelection = state.entrySelection.copy(
            entries = emptyMap()
          )
        )
      } else {
        // Each competition yields two buttons, away (last argument false) then home (true), so 3
        // competitions give 6 buttons. They are sorted by shortName.
        val teamButtonStates = selectedEntryCompetitions.flatMap { competition ->
          listOf(
            TeamButtonState(
              competition.awayTeam.abbreviation,
              competition.awayTeam.darkImageUrls.url.ifEmpty {
                // This fallback runs only when the dark image URL is empty, so the regular URL is
                // used.
                competition.awayTeam.imageUrls.url
              },
              R.drawable.pick_six_logo_header,
              competition.awayTeam.teamId,
              false
            ),
            TeamButtonState(
              competition.homeTeam.abbreviation,
              competition.homeTeam.darkImageUrls.url.ifEmpty {
                competition.homeTeam.imageUrls.url
              },
              R.drawable.pick_six_logo_header,
              competition.homeTeam.teamId,
              true
            )
          )
        }.sortedBy { it.shortName }
        // Entries are keyed by key. Team name and id come from the first ACTIVE entry, falling
        // back to "" and 0 when none is active.
        val selectedEntry = state.entrySelection
        val entrySelection = selectedEntry.copy(
          entries = entries?.associateBy { it.key } ?: emptyMap(),
          selectedTeamName = entries?.firstOrNull { it.status == PillStatus.ACTIVE }?.key ?: "",
          selectedTeamId = entries?.firstOrNull { it.status == PillStatus.ACTIVE }?.selectedTeamId ?: 0
        )
        val filterSelection = currentFilterSelection
        // Two buttons with the same key collapse into one, and the later one wins.
        val teamQuickFilterStates =
          teamButtonStates.associateBy { it.key }
        // One unchecked game filter is made per competition. Sorting before associateBy makes the
        // map iterate in key order, because associateBy keeps insertion order.
        val gameQuickFilterStates =
          selectedEntryCompetitions.map { GameQuickFilterState(it, CheckStatus.UNCHECKED, false) }
            .sortedBy { it.key }
            .associateBy { it.key }
        // Edit mode clears the selected team keys; other modes carry the current selection over.
        val selectedGamesKeys = if (mode == PickExperienceType.EDIT_PICKS) {
          emptySet()
        } else {
          currentFilterSelection.selectedTeamKeys
        }
        // Edit mode resets game names to "ALL", the same value ClearFiltersAction uses.
        val selectedGamesNames = if (mode == PickExperienceType.EDIT_PICKS) {
          setOf("ALL")
        } else {
          currentFilterSelection.selectedGamesNames
        }
        // Names follow the shortName sort of the buttons.
        val availableTeamFilterNames = teamButtonStates.map { it.shortName }
        nextState = nextState.copy(
          filterSelection = filterSelection.copy(
            displayedTeamQuickFilterStates = teamQuickFilterStates,
            selectedTeamKeys = selectedGamesKeys,
            displayedGameQuickFilterStates = gameQuickFilterStates,
            selectedGamesNames = selectedGamesNames,
            availableTeamFilterNames = availableTeamFilterNames
          ),
          entrySelection = entrySelection
        )
      }
    }

    is LoadLeaguesAction -> {
      val gameRounds = action.leagues
      val leagueSelection = state.leagueSelection
      // On error, leagues, sports and entries are all emptied, besides the loading flags.
      if (action.error != null) {
        lineupState = lineupState.copy(
          isLoading = false,
          hasLoaded = false
        )
        nextState = nextState.copy(
          lineupState = lineupState,
          leagueSelection = leagueSelection.copy(leagues = emptyMap(), sports = emptyMap()),
          entrySelection = state.entrySelection.copy(entries = emptyMap())
        )
      } else {
        // Leagues are keyed by id. The selected game round is the id of the first ACTIVE league,
        // or "" when there is none.
        val leagues = gameRounds?.associateBy { it.id } ?: emptyMap()
        val sportIds = action.sports ?: emptyMap()
        val selectedGameRoundName = gameRounds?.firstOrNull { it.status == PillStatus.ACTIVE }?.id ?: ""
        val nextLeagueSelection = leagueSelection.copy(
          leagues = leagues,
          sports = sportIds,
          selectedGameRound = selectedGameRoundName
        )
        // totalLength comes from action.count, or 0 when the count is null.
        nextState = nextState.copy(
          lineupState = lineupState.copy(totalLength = action.count ?: 0),
          leagueSelection = nextLeagueSelection,
        )
      }
    }

    is LoadPicksAction -> {
      val metadata = action.picks
      if (action.error != null) {
        // Unlike the other error paths, this one also empties the player list.
        lineupState = lineupState.copy(players = emptyList(), isLoading = false, hasLoaded = false)
        nextState = nextState.copy(
          lineupState = lineupState,
          pickCounts = currentPickCounts.copy(playerPickCounts = emptyMap()),
          entrySelection = state.entrySelection.copy(
            entries = emptyMap()
          )
        )
      } else {
        // Player data is flattened so each stat line of each player becomes one PlayerStatPick. A
        // player with 3 stat lines gives 3 picks that share the same player detail.
        val playerStatPicks = mutableListOf<PlayerStatPick>()
        metadata?.forEach { player ->
          player.statLines.forEach { stat ->
            val data = player.simplePlayerDetail
            val competitionsData = player.playerCompetitionInfoById
            val message = player.missingCompetitionText
            val gameAttributes = player.playerGameAttributes
            val draftAlerts = player.playerDraftAlerts
            // The stat id selects this pick's indicator detail from the action's shared
            // statIndicatorDetail.
            val statId = stat.statCategory.statId
            playerStatPicks.add(
              PlayerStatPick(
                data,
                stat,
                competitionsData,
                message,
                gameAttributes,
                draftAlerts,
                PlayerPickStatIndicatorDetail.fromStatIndicator(
                  action.statIndicatorDetail,
                  statId,
                )
              )
            )
          }
        }
        // Selected players are calculated from the lineup entries.
        val isEditing = state.pickExperienceType == PickExperienceType.EDIT_PICKS
        // Entries with the same key collapse into one. In edit mode the counts become (n, n), so 4
        // entries give Pair(4, 4).
        val selectedPlayersFromEntries = state.pickExperienceDetails.lineupEntries.associateBy { it.key }
        val lineupSelectionState = state.lineupSelectionState
        val newLineupSelectionState = if (isEditing) {
          LineupSelectionState(
            entries = selectedPlayersFromEntries,
            counts = Pair(selectedPlayersFromEntries.size, selectedPlayersFromEntries.size),
            isEditable = true,
            summaryStatuses = listOf(ValidLineupSummaryStatus.MAX_LINEUP_COUNT_REACHED_VALID)
          )
        } else {
          // The copy equals the current selection state, so outside edit mode it stays as it was.
          lineupSelectionState.copy()
        }

        // Use the selected players to show selection status
        val statuses =
          playerStatPicks.associateBy { it.key }.mapValues { (key, _) ->
            if (isEditing) {
              // editing existing lineup
              selectedPlayersFromEntries[key]?.selectionStatus ?: PlayerSelectionStatus.NOT_SELECTED
            } else {
              // The previous status is looked up by pick key. Keys missing from the old entries
              // default to NOT_SELECTED.
              if (action.keepPreviousSelections) {
                // use the previously selected statuses
                lineupSelectionState.entries[key]?.selectionStatus ?: PlayerSelectionStatus.NOT_SELECTED
              } else {
                // nothing is selected
                PlayerSelectionStatus.NOT_SELECTED
              }
            }
          }
        // Set total length
        val totalLength = action.totalLength ?: 0
        // Set filtered data
        val displayedPlayers = if (currentSelectedFilter == null) {
          // Uses the stored selectedKey, where LoadEntriesAction uses "ALL". The filtering here
          // runs over the new picks, not the old players.
          getFilteredPlayerDisplayedKeys(
            currentPickCounts.playerPickCounts,
            currentPickCounts.selectedKey,
            currentFilterSelection.displayedTeamQuickFilterStates,
            playerStatPicks,
            currentFilterSelection.selectedTeamKeys
          )
        } else {
          lineupState.displayedPlayers
        }
        // Both flags end false here. In this reducer, only SetEditingAction sets hasLoaded to
        // true.
        lineupState = LineupState(
          players = playerStatPicks,
          displayedPlayers = displayedPlayers,
          selectedPlayers = statuses,
          totalLength = totalLength,
          isLoading = false,
          hasLoaded = false,
          userLineupRequirements = action.userLineupRequirements,
          statIndicatorDetail = action.statIndicatorDetail
        )
        // Rebuilding from the keyed map drops entries with duplicate keys, keeping the last one
        // for each key.
        val nextPickExperienceDetails = state.pickExperienceDetails.copy(
          lineupEntries = selectedPlayersFromEntries.values.toList()
        )

        // A null glossary becomes an empty list. Contest, draft group and sport ids are taken from
        // the action as they are.
        nextState = nextState.copy(
          lineupState = lineupState,
          lineupSelectionState = newLineupSelectionState,
          pickExperienceDetails = nextPickExperienceDetails,
          glossaryTerms = action.glossaryTerms ?: emptyList(),
          contestId = action.contestId,
          draftGroupId = action.draftGroupId,
          sportId = action.sportId
        )
      }
    }

    is LoadPayoutAction -> {
      // A failed payout load leaves the state unchanged.
      if (action.error == null) {
        val type = state.pickExperienceType
        val pickSetSizes = action.pickSetSizes
        val currentLineupSelectionState = if (type == PickExperienceType.EDIT_PICKS) {
          state.lineupSelectionState.copy()
        } else {
          // Outside edit mode the counts become the first and last pick set sizes, so [2, 3, 4, 5,
          // 6] gives Pair(2, 6). A null or empty list gives (0, 0).
          state.lineupSelectionState.copy(counts = Pair(pickSetSizes?.firstOrNull() ?: 0, pickSetSizes?.lastOrNull() ?: 0))
        }
        val suggestions = action.suggestion ?: EntrySuggestion()
        // Each API package becomes a PayoutPackage with a single PayoutSeries holding all its
        // tiers, and every row is marked HIGHLIGHTED. A null list gives no packages.
        val payoutPackages = action.payoutPackages?.map { apiPayoutPackage ->
          PayoutPackage(
            apiPayoutPackage.pickSetSize,
            listOf(
              apiPayoutPackage.payoutTiers.map { apiPayoutTier ->
                PayoutPackageRow(
                  apiPayoutTier.numberOfPicksCorrect,
                  apiPayoutTier.amount,
                  apiPayoutTier.payoutRange,
                  apiPayoutTier.maximum,
                  apiPayoutTier.currencyCode,
                  PayoutPackageRowState.HIGHLIGHTED
                )
              }.let { tiers ->
                PayoutSeries(
                  tiers,
                  null,
                  true
                )
              }
            ),
            apiPayoutPackage.estimateTypeId
          )
        } ?: emptyList()
        // The default amount reads action.suggestion directly, so when it is null the amount is
        // 0.0, not a value from the fallback EntrySuggestion.
        val payoutPackageDomain = PickSlipLimits(
          suggestions,
          payoutPackages,
          pickSetSizes ?: emptyList(),
          action.suggestion?.defaultAmount ?: 0.0
        )
        nextState = nextState.copy(
          lineupSelectionState = currentLineupSelectionState,
          pickSlipLimits = payoutPackageDomain
        )
      }
    }

    is SetEditingAction -> {
      // The flags follow hasLoadedPicks: true gives isLoading false and hasLoaded true, and false
      // gives the reverse.
      val selectedPicks = action.hasLoadedPicks
      // Editing keeps the selection. Otherwise entries are cleared, editing is turned off and the
      // summary shows NO_PLAYERS.
      val lineupSelectionState = if (action.isEditing) {
        state.lineupSelectionState.copy()
      } else {
        state.lineupSelectionState.copy(
          entries = emptyMap(),
          isEditable = false,
          summaryStatuses = listOf(ValidLineupSummaryStatus.NO_PLAYERS),
        )
      }
      lineupState = lineupState.copy(isLoading = !selectedPicks, hasLoaded = selectedPicks)
      nextState = nextState.copy(lineupState = lineupState, lineupSelectionState = lineupSelectionState)
    }

    is ResetLineupAction -> {
      // Start loading again with no players selected
      lineupState = lineupState.copy(isLoading = true)
      // Counts are left unchanged. Only entries, editability and the summary are reset while
      // loading restarts.
      nextState = nextState.copy(
        lineupState = lineupState,
        lineupSelectionState = state.lineupSelectionState.copy(
          entries = emptyMap(),
          isEditable = false,
          summaryStatuses = listOf(ValidLineupSummaryStatus.NO_PLAYERS),
        )
      )
    }

    is ClearFiltersAction -> {
      // Start loading again with no filters and no picks selected
      lineupState = lineupState.copy(isLoading = true)
      // Team keys are cleared and game names are set to "ALL". The other filter fields, such as
      // the displayed quick filter states, are kept.
      nextState =
        nextState.copy(lineupState = lineupState,
          lineupSelectionState = state.lineupSelectionState.copy(
            entries = emptyMap(),
            isEditable = false,
            summaryStatuses = listOf(ValidLineupSummaryStatus.NO_PLAYERS)
          ),
          filterSelection = state.filterSelection.copy(selectedTeamKeys = emptySet(), selectedGamesNames = setOf("ALL"))
        )
    }

    is LoadFilteredPicksAction -> {
      // Only the selected entries are cleared. isEditable and summaryStatuses keep their values,
      // unlike ResetLineupAction.
      lineupState = lineupState.copy(isLoading = true)
      nextState =
        nextState.copy(
          lineupState = lineupState,
          lineupSelectionState = state.lineupSelectionState.copy(
            entries = emptyMap()
          ),
        )
    }

    is ErrorAction -> {
      // An ErrorAction without an error leaves the state unchanged. Otherwise it only clears the
      // loading flags.
      if (action.error != null) {
        nextState = nextState.copy(lineupState = lineupState.copy(isLoading = false, hasLoaded = false))
      }
    }
  }

  nextState
}
