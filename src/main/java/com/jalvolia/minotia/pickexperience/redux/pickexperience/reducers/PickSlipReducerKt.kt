/*
 * Applies pick-slip, lineup, entry-suggestion and focus actions to a PickExperienceState and
 * returns the next state. Each branch builds new nested copies with `copy` instead of changing the
 * incoming objects. Three branches hand off to the top-level helpers at the bottom of the file.
 * Any action not matched by the `when` returns the incoming state instance unchanged.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import actions.ClearPickSlip
import actions.ClearProposedContests
import actions.ClearSelections
import actions.ContestsChanged
import actions.EntrySuggestionReceived
import actions.FetchEntrySuggestion
import actions.FetchingContests
import actions.FocusedPickChanged
import actions.HideAmountWarning
import actions.LineupCorrelationInvalid
import actions.PickSlipLoading
import actions.PickSlipResponseReceived
import actions.PicksUnavailable
import actions.ProjectionChanged
import actions.ResetPickSlip
import actions.SetMaxPicks
import actions.SetMinimumAmount
import actions.SetProposedEntryAmount
import actions.SetRecommendedAmount
import actions.SetSubmitting
import actions.ShowAmountWarning
import actions.SubmitPickSlip
import actions.SubmitStatusChanged
import com.minotia.model.PlayerSelectionStatus
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity
import com.jalvolia.minotia.pickexperience.model.pickexperience.ValidPickableStatus
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.PostSubmissionDestination
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.jalvolia.redux.ReduxAction
import contest.ContestOption
import state.PickExperienceState
import util.LineupSummaryValidityUtil
import java.util.UUID

/**
 * `s` holds the state being built. `pickSlip` is read once from the incoming state, so every
 * branch copies the original pick slip. This works because each branch replaces the pick slip at
 * most once.
 */
val pickSlipReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
  var s = state
  val pickSlip = state.pickSlip
  when (action) {
    is ResetPickSlip -> {
      // put pick selections, filters, lineup, entry amount and pick slip back to their initial values
      val pickState = s.pickState
      // `replaceAll` keeps every key and only resets its value. For example, {a: SELECTED, b:
      // NOT_SELECTED} becomes {a: NOT_SELECTED, b: NOT_SELECTED}. Pickables stay known but none
      // stays chosen.
      val playerSelectionStatuses = pickState.playerSelectionStatuses.toMutableMap()
      playerSelectionStatuses.replaceAll { _, _ -> PlayerSelectionStatus.NOT_SELECTED }
      val filters = s.filters
      val pills = filters.pills.toMutableMap()
      // Each filter pill keeps its entry and only has `isSelected` switched off, so the set of
      // pills is unchanged.
      pills.replaceAll { _, pill -> pill.copy(isSelected = false) }
      // The lineup is emptied outright, unlike ClearSelections, which keeps the entries. Validity
      // becomes NO_PLAYERS to match an empty lineup.
      val clearedLineup = s.lineup.copy(
        selections = emptyMap(),
        hasChanges = false,
        validity = LineupSummaryValidityUtil.validity(LineupSummaryValidity.NO_PLAYERS)
      )
      // Only the amount and submission fields are reset here. `proposedContests` and `maxPicks`
      // are left as they were; clearPickSlip is what clears those.
      val clearedPickSlip = pickSlip.copy(
        proposedEntryAmount = 0.0,
        submitStatus = SubmitStatus.NOT_SUBMITTED,
        submitErrorMessage = null,
        submittedEntryId = null,
        isSubmitting = false,
        postSubmissionDestination = PostSubmissionDestination.PICK_EXPERIENCE
      )
      // `pickContext` is carried over unchanged, and the suggested amount falls back to the
      // configured default.
      s = s.copy(
        pickState = pickState.copy(
          pickContext = pickState.pickContext,
          playerSelectionStatuses = playerSelectionStatuses,
          selectedPicks = emptyMap()
        ),
        lineup = clearedLineup,
        filters = filters.copy(pills = pills),
        entrySuggestion = s.entrySuggestion.copy(
          suggestedAmount = s.entrySuggestion.config.defaultAmount
        ),
        pickSlip = clearedPickSlip
      )
    }
    is FetchEntrySuggestion -> {
      // The requested amount is shown at once while loading. EntrySuggestionReceived later
      // overwrites it with the received amount and clears `isLoading`.
      s = s.copy(
        entrySuggestion = s.entrySuggestion.copy(
          suggestedAmount = action.amount,
          isLoading = true
        )
      )
    }
    is EntrySuggestionReceived -> {
      s = s.copy(
        entrySuggestion = s.entrySuggestion.copy(
          suggestedAmount = action.amount,
          isLoading = false
        )
      )

    }
    is ProjectionChanged -> {
      // Only pickables already in the lineup get their selection rebuilt. The `activeMarkets` map
      // is updated for every pickable that appears in the update.
      val activeMarketsByPickableId = action.update.activeMarketsByPickableId
      val selections = s.lineup.selections.toMutableMap()
      val lineupActiveMarkets = s.lineup.activeMarkets.toMutableMap()
      
      // Any pickable absent from the update keeps both its selection and its active markets
      // untouched.
      activeMarketsByPickableId.forEach { (pickableId, markets) ->
        //update active markets + selections for each pickable in the lineup
        selections[pickableId]?.let { pickSelection ->
          // selections of the market matching the current one, else of the first market
          val updatedSelectionsByStatPropId = markets
            .firstOrNull { it.pickableMarketId == pickSelection.market.pickableMarketId }
            ?.activeSelections?.associateBy { it.statLinePropositionId }
            ?: markets.firstOrNull()?.activeSelections?.associateBy { it.statLinePropositionId }
          // update the active market for the pickSelection
          val marketToUse = activeMarketsByPickableId[pickableId]?.firstOrNull { activeMarket ->
            val currentMarket = selections[pickableId]?.market
            // The update's market with the same id as the one already chosen wins; otherwise the
            // first market is used. Example: current M2 with update [M1, M2] gives M2; with [M1,
            // M3] it gives M1; with [] it gives null, which becomes a default ActiveMarket below.
            currentMarket != null && activeMarket.pickableMarketId == currentMarket.pickableMarketId
          } ?: activeMarketsByPickableId[pickableId]?.firstOrNull()
          // The selection is swapped for the one sharing its `statLinePropositionId` in the new
          // market, or kept if there is none. Status is looked up by the pickable's own id and
          // defaults to VALID if absent. `isSelected` is forced to true.
          selections[pickableId] = pickSelection.copy(
              market = marketToUse ?: ActiveMarket(),
              // Selection relates to the market, so now we update the selection based on the new market
              selection = updatedSelectionsByStatPropId?.get(pickSelection.selection.statLinePropositionId)
                ?: pickSelection.selection,
              status = selections[pickSelection.pickable.pickableId]?.status ?: ValidPickableStatus.VALID,
              isSelected = true)
        }

        //update active markets ui model state
        activeMarketsByPickableId[pickableId]?.let { lineupActiveMarkets[pickableId] = it }
      }

      // The whole projection update is stored as the pick slip's warning.
      s = s.copy(
          lineup = s.lineup.copy(
            selections = selections,
            activeMarkets = lineupActiveMarkets,
          ),
          pickSlip = pickSlip.copy(warning = action.update)
        )
    }
      is PicksUnavailable -> {
      s = markPicksUnavailable(s, action)
    }
      is ClearSelections ->{
      // Every entry stays in the lineup with only `isSelected` cleared, so markets, statuses and
      // validity are kept.
      val selections = s.lineup.selections.mapValues { (_, pickSelection) ->
        pickSelection.copy(isSelected = false)
      }

      s = s.copy(
        lineup = s.lineup.copy(selections = selections)
      )
    }
      is LineupCorrelationInvalid ->{
      val marketSelectionIdsWithErrors = action.marketSelectionIds

      // Matching uses each selection's `pickableMarketSelectionId`; entries that don't match are
      // returned unchanged.
      val errorOverrides = s.lineup.selections.mapValues { (_,pickableState) ->
        if (pickableState.selection.pickableMarketSelectionId in marketSelectionIdsWithErrors) {
          pickableState.copy(status = ValidPickableStatus.LINEUP_CORRELATION_INVALID)
        } else {
          pickableState
        }
      }

      // Lineup validity is set to LINEUP_CORRELATION_INVALID even when no selection matched the
      // given ids.
      s = s.copy(
        lineup = s.lineup.copy(
          selections = errorOverrides,
          validity = LineupSummaryValidityUtil.validity(LineupSummaryValidity.LINEUP_CORRELATION_INVALID)
        )
      )

    }
      is PickSlipResponseReceived -> {
      val contests = action.contestsResponse.contests
      val payload = action.response

      // The result follows the order of `proposedContests`. Amounts and prizes are looked up by id
      // in the contests response, and any proposal missing there gets 0 for each of them. `id`,
      // `name` and `payout` come from the proposal itself.
      val updatedContests = payload.proposedContests.map { proposed ->
        ContestOption(
          id = proposed.id,
          name = proposed.name,
          entryAmount = contests[proposed.id]?.entryAmount ?: 0.0,
          prizePool = contests[proposed.id]?.prizePool ?: 0,
          first = contests[proposed.id]?.first ?: 0,
          second = contests[proposed.id]?.second ?: 0,
          payout = proposed.payout,
          third = contests[proposed.id]?.third ?: 0,
        )
      }

      // A received response ends both the submitting and the fetching-contests phases.
      s = s.copy(
        pickSlip = pickSlip.copy(
          proposedEntryAmount = payload.proposedEntryAmount,
          proposedContests = updatedContests,
          isSubmitting = false,
          isFetchingContests = false
        )
      )
    }
      is PickSlipLoading -> {
      // Within this reducer, only ClearProposedContests sets `isLoading` back to false.
      s = setLoading(s)
    }
      is SetSubmitting -> {
      s = setSubmitting(s,action)
    }
      is ClearProposedContests -> {
      // Goes further than ClearPickSlip: it also zeroes the proposed entry amount and clears
      // `isLoading`.
      s = s.copy(
        pickSlip = pickSlip.copy(
          proposedEntryAmount = 0.0,
          proposedContests = emptyList(),
          maxPicks = 0,
          isLoading = false
        )
      )
    }
      is ContestsChanged -> {
      s = s.copy(
        pickSlip = pickSlip.copy(
          contestsChanged = action.contestsChanged
        )
      )
    }

      is SubmitStatusChanged -> {
      // The submit result replaces the message, the field error and contest availability in one
      // step, and ends both in-progress flags.
      s = s.copy(
        pickSlip = pickSlip.copy(
          submitStatus = action.status,
          isSubmitting = false,
          isFetchingContests = false,
          submitMessage = action.message,
          apiFieldError = action.apiFieldError,
          contestsAvailable = action.contestsAvailable,
        )
      )
    }
    is SetMinimumAmount -> {
      s = s.copy(
          pickSlip = pickSlip.copy(
          minimumAmount = action.amount
        )
      )
    }
    is SetProposedEntryAmount -> {
      s = s.copy(
        pickSlip = pickSlip.copy(
          proposedEntryAmount = action.amount
        )
      )

    }
    is ClearPickSlip -> {
      s = clearPickSlip(s)
    }
    is SetMaxPicks -> {
      s = s.copy(
          pickSlip = pickSlip.copy(
          maxPicks = action.maxPicks
        )
      )
    }
    is SetRecommendedAmount -> {
      s = s.copy(
       pickSlip = pickSlip.copy(
        recommendedAmount = action.amount
      )
      )
    }
    is ShowAmountWarning -> {
      s = s.copy(
        pickSlip = pickSlip.copy(
          isAmountWarningShown = true
        )
      )
    }
    is HideAmountWarning -> {
      s = s.copy(
        pickSlip = pickSlip.copy(
          isAmountWarningShown = false
        )
      )
    }
    is SubmitPickSlip -> {
      // A fresh random UUID makes each SubmitPickSlip produce a different `submitCount`, even when
      // nothing else in the slip changes.
      s = s.copy(
        pickSlip = pickSlip.copy(
          submitCount = UUID.randomUUID()
        )
      )
    }
    is FetchingContests -> {
      s = s.copy(
        pickSlip = pickSlip.copy(
          isFetchingContests = true
        )
      )
    }
    is FocusedPickChanged -> {
      s = s.copy(
        focusedPickId = action.focusedPickId
      )
    }

  }
  s
}

/**
 * Clears only the proposed contests and `maxPicks`. The proposed entry amount, `isLoading` and the
 * submission fields are kept.
 */
fun clearPickSlip(s: PickExperienceState) = s.copy(
  pickSlip = s.pickSlip.copy(
    proposedContests = emptyList(),
    maxPicks = 0
  ),
)

/**
 * Flags selections whose pickable id is in the action's set. The pickable gets `isUnavailable =
 * true` and the selection gets PICK_UNAVAILABLE_INVALID.
 */
fun markPicksUnavailable(
  s: PickExperienceState,
  action: PicksUnavailable,
): PickExperienceState {
  val invalidPickIds = action.pickableIds
  val lineup = s.lineup
  // The match uses `pick.pickable.pickableId`, not the map key, and unmatched entries are returned
  // as they are.
  val selections = lineup.selections.mapValues { (marketId, pick) ->
    if (pick.pickable.pickableId in invalidPickIds) {
      pick.copy(
        pickable = pick.pickable.copy(isUnavailable = true),
        status = ValidPickableStatus.PICK_UNAVAILABLE_INVALID
      )
    } else {
      pick
    }
  }
  // Lineup validity becomes PICK_UNAVAILABLE_INVALID even if none of the ids matched.
  val validity = LineupSummaryValidityUtil.validity(LineupSummaryValidity.PICK_UNAVAILABLE_INVALID)
  val result = s.copy(
    lineup = lineup.copy(
      selections = selections,
      validity = validity)
  )
  return result
}

/**
 * Copies the action's flag straight into the pick slip; nothing else changes.
 */
fun setSubmitting(
  s: PickExperienceState,
  action: SetSubmitting,
) = s.copy(pickSlip =  s.pickSlip.copy(
  isSubmitting = action.isSubmitting
))

/**
 * Sets `isLoading` to true, leaving all other pick-slip fields as they are.
 */
fun setLoading(
  s: PickExperienceState,
) = s.copy(pickSlip =  s.pickSlip.copy(
  isLoading = true
))
