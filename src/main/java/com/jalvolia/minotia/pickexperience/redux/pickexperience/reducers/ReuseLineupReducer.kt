/*
 * Restores a previously used lineup into the pick experience state. SetReuseLineupAction stores
 * the lineup's pickables. The action imported as ReuseLineupAction then matches them against the
 * loaded pickables and markets, marks each match as selected and validates the result through
 * computeLineupSummary. It also updates filter pill counts, selection statuses and summary state,
 * and builds a message about picks it could not restore. So SetReuseLineupAction has to run before
 * the loading-done action, which then clears the stored pickables. The other branches clear the
 * stored lineup, reset the validation message or toggle validation flags, and any other action
 * leaves the state unchanged.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.minotia.model.PlayerSelectionStatus
import com.jalvolia.minotia.common.model.lineup.LineupPickable
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.market.TargetValueChange
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pusher.ActiveSelection
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity
import com.jalvolia.minotia.pickexperience.model.pickexperience.ValidPickableStatus
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.FilterPill
import com.jalvolia.minotia.pickexperience.redux.pickexperience.LineupValidationState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.ValidationMessage
import com.jalvolia.minotia.pickexperience.redux.pickexperience.findActiveMarket as findMarket
import com.jalvolia.minotia.pickexperience.redux.pickexperience.fromNilValue
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearReuseLineup as ClearLineupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ReuseSubmitted as ClearValidationAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearPicks as ResetPickExperienceAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ReuseLoadingDone as ReuseLineupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SetLineupValidationAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SetReuseLineupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.LineupState2 as LineupSummaryState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.getFilterStatus
import com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers.computeLineupSummary as calculateLineupSummary

/**
 * Each branch replaces newState with a copy, so the incoming state object is never changed.
 */
val reuseLineupReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->

    var newState = state

    when (action) {
        is SetReuseLineupAction -> {
            val reuseLineup = action.lineup
            newState =
                state.copy(lineupPickables = reuseLineup)
        }

        is ReuseLineupAction -> {
            val lineupValidityChecks = state.validation

            // Select lineup pickables
            val lineupPickables = state.lineupPickables
            val lineupState = state.lineupState
            val availablePickables = lineupState.pickables
            val availablePickableIds = availablePickables.keys

            val pickableIds = lineupPickables.map { it.pickableId }
            // This keeps the reused lineup's order but drops ids missing from the currently loaded
            // pickables, and those dropped picks are counted in numMissing later.
            val selectedPickableIds = pickableIds.filter { availablePickableIds.contains(it) }

            // If the lineup repeats a pickable id, the last entry wins here.
            val selectedLineupPickables = lineupPickables.associateBy({ it.pickableId }, { it })

            // Transform pickables into selections
            val picks = selectedPickableIds.map {
                val selectedPickable = selectedLineupPickables[it] ?: LineupPickable()
                val marketPickable = availablePickables[it] ?: Pickable()

                // Determine the market of the pickables by consulting the market associated with the pickable on
                // the lineup AND the market stored on the reused lineup pickable
                var pickableMarket = findMarket(state.pickSelection.marketsByCategory, it)
                var targetValueChanged = false
                val reusedMarket = selectedPickable.pickableMarket.toActiveMarket()
                // A different market id means the line moved, and the direction is set by target
                // value: for example, current 24.5 against reused 22.5 gives INCREASE, while an
                // equal or lower value gives DECREASE.
                if (pickableMarket != null && pickableMarket.pickableMarketId != reusedMarket.pickableMarketId) {
                    targetValueChanged = true
                    pickableMarket = if (pickableMarket.targetValue > reusedMarket.targetValue) {
                        pickableMarket.copy(targetValueChangeId = TargetValueChange.INCREASE.id)
                    } else {
                        pickableMarket.copy(targetValueChangeId = TargetValueChange.DECREASE.id)
                    }
                }

                // Current pickable data is kept, but the market category comes from the reused
                // lineup pickable.
                val pickable = marketPickable.copy(
                    pickableId = it,
                    marketCategoryId = selectedPickable.marketCategoryId
                )
                val category = state.pickSelection.categoriesById[selectedPickable.marketCategoryId] ?: MarketCategory()
                val market = pickableMarket ?: reusedMarket
                val selection = ActiveSelection(
                    pickableMarketSelectionId = selectedPickable.pickableMarketSelection.pickableMarketSelectionId,
                    statLinePropositionId = selectedPickable.pickableMarketSelection.statLinePropositionId,
                    selectionStatusTypeId = selectedPickable.pickableMarketSelection.selectionStatusTypeId
                )

                // Every restored pick starts as SELECTED, and its validity is set further down.
                PickSelectionState(
                    pickable = pickable,
                    marketCategory = category,
                    market = market,
                    selection = selection,
                    status = PlayerSelectionStatus.SELECTED,
                )
            }

            val pickableSelections = picks.associateBy({ it.pickable.pickableId }, { it })
            // Picks on paused markets or unpickable pickables are left out of validation and
            // counted as missing.
            val availableSelections =
                pickableSelections.filter { !it.value.market.isPaused && !it.value.pickable.isUnpickable }

            val lineupSummaryState = state.lineupState2
            // The second value of this pair is the maximum lineup size, and canSubmitBets compares
            // against it.
            val pickRange = lineupSummaryState.minMaxLineupSize
            // Returns a triple holding the list of validity results, the market category id and the
            // stat line id of a selection under its minimum picks.
            val lineupSummary = calculateLineupSummary(lineupState, availableSelections, pickRange)
            val lineupValidity = lineupSummary.first
            val underPicksCategoryId = lineupSummary.second
            val underPicksStatLineId = lineupSummary.third

            // Maps each kept pickable id to its chosen market selection id, and this map is stored
            // as selectedCounts.
            val pickableSelectionIds = availableSelections.values.associate {
                it.pickable.pickableId to it.selection.pickableMarketSelectionId
            }

            // Update the validity statuses of the lineup pick selections
            val pickableStatuses = availableSelections.mapValues {
                val pickSelectionState = it.value
                val status =
                    if (pickSelectionState.pickable.isUnpickable || pickSelectionState.market.isPaused) {
                        ValidPickableStatus.PICK_UNAVAILABLE_INVALID
                    } else if (lineupValidity.first() == LineupSummaryValidity.UNDER_DISTINCT_TEAMS_REQUIRED_INVALID) {
                        ValidPickableStatus.SINGLE_TEAM_INVALID
                    } else {
                        ValidPickableStatus.VALID
                    }
                pickSelectionState.copy(validity = status)
            }

            // Determining Counts for available selections by category
            val pickFilterState = state.pickFilterState
            val pills = pickFilterState.filterPills
            val updatedPills = pills.toMutableMap()
            // Picks are grouped by the filter pill of their category, and each matched pill's
            // count becomes the group size. Picks whose category has no pill are skipped, and
            // pills with no restored picks keep their old count.
            pickableStatuses.values
                .groupBy { pills.getFilterStatus(it.marketCategory.marketCategoryId) }
                .forEach { entry ->
                    entry.key?.let { pill ->
                        updatedPills[pill.id] = updatedPills[pill.id]?.copy(count = entry.value.size)
                            ?: FilterPill()
                    }
                }

            // The existing statuses are copied so that picks outside the reused lineup keep
            // theirs, while restored ids are overwritten.
            val statuses = LinkedHashMap(lineupState.selectionStatuses)
            for (entry in pickableStatuses) {
                statuses[entry.key] = entry.value.status
            }

            // When nothing could be restored, only the summary and validation are reset (keeping
            // the pick range), and the filter pills and lineupState are left alone.
            if (pickableStatuses.isNotEmpty()) {
                val filter = pickFilterState.copy(filterPills = updatedPills)

                val lineup =
                    lineupState.copy(selectionStatuses = statuses, selectedCounts = pickableSelectionIds)
                val lineupSummary = lineupSummaryState.copy(
                    selections = pickableStatuses,
                    canSubmitBets = pickableStatuses.size == pickRange.second,
                    lineupSummaryValidities = lineupValidity,
                    overCount = underPicksCategoryId.fromNilValue(),
                    underCount = underPicksStatLineId.fromNilValue()
                )

                // For example, a stored lineup of 5 with 4 kept gives numMissing 1, so the message
                // names the missing pick and its market. Two or more missing give only the count,
                // and lookups that fail give empty strings.
                val numMissing = lineupPickables.size - availableSelections.size
                val validationMessage = if (numMissing == 1) {
                    val missingPickable = lineupPickables.firstOrNull { !availableSelections.containsKey(it.pickableId) }
                    val missingEntity = missingPickable?.pickableEntity?.displayName ?: ""
                    val missingEntityMarketCategory = state.pickSelection.categoriesById[missingPickable?.marketCategoryId]?.marketName
                        ?: ""
                    ValidationMessage(numberMissing = numMissing, missingPick = missingEntity, missingPickMarketName = missingEntityMarketCategory)
                } else {
                    ValidationMessage(numberMissing = numMissing)
                }

                // Clearing lineupPickables here means a second loading-done action finds nothing
                // to restore and takes the empty branch.
                newState = state.copy(
                    lineupState = lineup,
                    lineupState2 = lineupSummary,
                    pickFilterState = filter,
                    validation = lineupValidityChecks.copy(
                        lineupHasBeenValidated = true,
                        validationMessage = validationMessage
                    ),
                    lineupPickables = emptyList(),
                    allReusePicksSelected = true
                )
            } else {
                newState = state.copy(
                    lineupState2 = LineupSummaryState(minMaxLineupSize = pickRange),
                    validation = LineupValidationState(lineupHasBeenValidated = true),
                    lineupPickables = emptyList(),
                    allReusePicksSelected = true
                )
            }
        }

        is SetLineupValidationAction -> {
            // Only undoGameAvailability changes, and the other validation fields are kept.
            val lineupValidityChecks = state.validation

            newState = state.copy(
                validation = lineupValidityChecks.copy(undoGameAvailability = action.value)
            )
        }

        is ClearLineupAction -> {
            // Drops the stored lineup without touching selections already made.
            newState =
                state.copy(lineupPickables = emptyList())
        }

        is ResetPickExperienceAction -> {
            val lineupValidityChecks = state.validation

            // Resets the validation message to zero missing while keeping the other validation
            // flags.
            newState = state.copy(
                validation = lineupValidityChecks.copy(
                    validationMessage = ValidationMessage(numberMissing = 0, missingPick = "", missingPickMarketName = "")
                )
            )
        }

        is ClearValidationAction -> {
            // Marks the lineup as not validated, so a later restore sets the flag again.
            val lineupValidityChecks = state.validation
            newState = state.copy(
                validation = lineupValidityChecks.copy(lineupHasBeenValidated = false)
            )
        }
    }
    newState
}
