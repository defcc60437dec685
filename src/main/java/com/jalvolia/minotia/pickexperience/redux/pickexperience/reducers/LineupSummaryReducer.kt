/*
 * Reduces pick-experience actions into a new PickExperienceState, keeping three parts in step: the
 * chosen selections and their validity in lineupState2, the per-pickable statuses and counts in
 * lineupState, and the per-category filter pill counts in pickFilterState. Each branch copies the
 * maps it changes, edits the copies and returns them through one state.copy, and actions it does
 * not match return the state unchanged. Branches that change the selection map call
 * computeLineupSummary for the lineup-level validities and the category and stat line ids to
 * report, then pass that result to markDuplicateValidity to stamp a status on each remaining
 * selection. Branches that recompute canSubmitBets set it true only when the selection count
 * equals the maximum lineup size.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearPicksAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.DeselectPickableAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickableSelectionClicked as LineupSummariesAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.RemoveSelectionsAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SelectPickableAction
import com.minotia.model.PlayerSelectionStatus
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity.MAX_LINEUP_COUNT_REACHED_VALID
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity.MINIMUM_LINEUP_COUNT_REACHED_VALID
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity.NO_PLAYERS
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity.OVER_MAX_DUPLICATES_ALLOWED_INVALID
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity.PICK_UNAVAILABLE_INVALID
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity.UNDER_DISTINCT_TEAMS_REQUIRED_INVALID
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity.UNDER_MINIMUM_LINEUP_COUNT_INVALID
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity.UNDER_PICKS_SELECTIONS_REQUIRED_INVALID
import com.jalvolia.minotia.pickexperience.model.pickexperience.ValidPickableStatus
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.fromNilValue
import com.jalvolia.minotia.pickexperience.redux.pickexperience.FilterPill
import com.jalvolia.minotia.pickexperience.redux.pickexperience.LineupState2
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.getFilterStatus

/**
 * Updates the state according to number of pickables picked by the user.
 */
val lineupSummaryReducer: (PickExperienceState, ReduxAction) -> PickExperienceState =
    { state, action ->
        var newState = state
        val pickFilterState = state.pickFilterState
        val lineupState2 = state.lineupState2
        val lineupState = state.lineupState
        val filterPills = pickFilterState.filterPills
        val minMaxLineupSize = lineupState2.minMaxLineupSize
        val oldSelections = lineupState2.selections
        val pickables = lineupState.pickables
        val requirements = lineupState.requirements
        val maxDuplicates = requirements.maximumPicksPerDkIdCount
        when (action) {
            is SelectPickableAction -> {
                // Works on a copy so oldSelections stays as the prior state's map.
                val selections = oldSelections.toMutableMap()
                // An existing entry is reused; otherwise one is built from the pickable in
                // lineupState, or a default Pickable() when the id is unknown, plus the action's
                // category, market and selection, so the category pill can still be looked up
                // below.
                val marketPickable = selections[action.pickableId] ?: PickSelectionState(
                    pickables[action.pickableId] ?: Pickable(),
                    action.marketCategory,
                    action.market,
                    action.selection
                )
                // Copy of the pill map; only the pill for this pickable's market category is
                // changed.
                val pillCountMap = filterPills.toMutableMap()

                // take the pickable out of the lineup so it isn't counted in the summary
                selections.remove(marketPickable.pickable.pickableId)
                val categoryFilterStatus =
                    filterPills.getFilterStatus(marketPickable.pickable.marketCategoryId)
                // Pickables whose category has no pill leave the pill counts as they were;
                // otherwise the pill drops by one, for example from 3 to 2.
                if (categoryFilterStatus != null) {
                    pillCountMap[categoryFilterStatus.id] =
                        categoryFilterStatus.copy(count = categoryFilterStatus.count - 1)
                }
                // The summary is computed from the lineup after the removal, so the validities,
                // counts and canSubmitBets below all describe the smaller lineup.
                val summary = computeLineupSummary(lineupState, selections, minMaxLineupSize)
                val newValidityMap =
                    markDuplicateValidity(selections, maxDuplicates.fromNilValue(), summary)

                // summary.second carries a category id and summary.third a stat line id; both are
                // null unless the summary reports UNDER_PICKS_SELECTIONS_REQUIRED_INVALID, and
                // they pass through fromNilValue before being stored. Example: with a maximum of
                // 6, removing one of 6 picks leaves 5 and sets canSubmitBets to false.
                newState = state.copy(
                    pickFilterState = pickFilterState.copy(filterPills = pillCountMap),
                    lineupState2 = lineupState2.copy(
                        selections = newValidityMap,
                        canSubmitBets = selections.size == minMaxLineupSize.second,
                        lineupSummaryValidities = summary.first,
                        overCount = summary.second.fromNilValue(),
                        underCount = summary.third.fromNilValue()
                    )
                )

            }
            is LineupSummariesAction -> {
                // This branch toggles one pickable; the pill counts, per-pickable counts, statuses
                // and selections are all copied so they can be edited and written back together.
                val marketCategoryPillCountMap = pickFilterState.filterPills.toMutableMap()
                val oldSelectedCountMap = lineupState.selectedCounts
                val oldSelectionStatusMap = lineupState.selectionStatuses
                val newSelectionMap = oldSelections.toMutableMap()

                val newSelectedCountMap = oldSelectedCountMap.toMutableMap()
                val newSelectionStatusMap = oldSelectionStatusMap.toMutableMap()
                // Same fallback as in the SelectPickableAction branch; the status of this entry
                // decides which arm of the when below runs.
                val selection = newSelectionMap[action.pickableId] ?: PickSelectionState(
                    pickables[action.pickableId] ?: Pickable(),
                    action.marketCategory,
                    action.market,
                    action.selection
                )
                // The selection map is keyed by the pickable's own id here, while the status and
                // count maps use action.pickableId.
                val pickableId = selection.pickable.pickableId
                val pillId = selection.pickable.marketCategoryId
                val selectionCount = action.count

                // Only NOT_SELECTED and SELECTED change the lineup; any other status leaves
                // selections and pills alone, though selectedCounts is still updated below.
                when (selection.status) {
                    PlayerSelectionStatus.NOT_SELECTED -> {
                        // not selected -> selected (+ update count)
                        // a lineup that can already be submitted takes no further picks
                        if (!lineupState2.canSubmitBets) {
                            // add the new selection to the pill count map
                            val categoryFilterStatus =
                                marketCategoryPillCountMap.getFilterStatus(pillId)
                            // Example: a pill at 2 for this category becomes 3 when the pick is
                            // added.
                            if (categoryFilterStatus != null) {
                                marketCategoryPillCountMap[categoryFilterStatus.id] =
                                    categoryFilterStatus.copy(
                                        count = categoryFilterStatus.count + 1
                                    )
                            }
                            // Both the status map and the stored entry are marked SELECTED so
                            // lineupState and lineupState2 agree.
                            newSelectionStatusMap[action.pickableId] = PlayerSelectionStatus.SELECTED
                            newSelectionMap[pickableId] =
                                selection.copy(status = PlayerSelectionStatus.SELECTED)
                        }
                    }
                    PlayerSelectionStatus.SELECTED -> {
                        // selected -> not selected (- update count)
                        val isSelected = action.isSelected
                        // Removal needs both conditions: the count stored for the pickable equals
                        // the action's count, and the action reports it as not selected. Otherwise
                        // the entry stays and only its selection is replaced; if no entry exists
                        // under action.pickableId, a default PickSelectionState() is stored there.
                        // Example: stored 2, action 2, isSelected false removes it; action count 3
                        // keeps it.
                        if (oldSelectedCountMap[action.pickableId] == selectionCount && !isSelected) {
                            // subtract the selection from the pill count map
                            val categoryFilterStatus =
                                marketCategoryPillCountMap.getFilterStatus(pillId)
                            if (categoryFilterStatus != null) {
                                val count = categoryFilterStatus.count
                                // The pill is only lowered while its count is at least 1, so this
                                // arm never takes it below 0.
                                if (count >= 1) {
                                    marketCategoryPillCountMap[categoryFilterStatus.id] =
                                        categoryFilterStatus.copy(count = count - 1)
                                }
                            }
                            // Removal uses the pickable's own id and the status update uses
                            // action.pickableId, the same keys used when the pick was added.
                            newSelectionMap.remove(pickableId)
                            newSelectionStatusMap[action.pickableId] = PlayerSelectionStatus.NOT_SELECTED
                        } else {
                            // If current count for selected players is different than previous count,
                            // or the action keeps it selected, we keep the player selected and
                            // update its selection.
                            newSelectionMap[action.pickableId] =
                                newSelectionMap[action.pickableId]?.copy(selection = action.selection)
                                    ?: PickSelectionState()
                        }
                    }
                    else -> {}
                }

                // remember the count the pickable was last selected with
                val oldSelectedCount = oldSelectedCountMap[action.pickableId]
                // First time this pickable is seen: the action's count is recorded.
                if (oldSelectedCount == null) {
                    newSelectedCountMap[action.pickableId] = selectionCount
                } else {
                    val increasedCount = oldSelectedCountMap[action.pickableId]
                    val isSelected = action.isSelected
                    // Same test as the SELECTED arm: an equal count with isSelected false drops
                    // the stored count, otherwise the latest count replaces it. Example: stored 2,
                    // action 2, not selected removes the entry; stored 2, action 4 stores 4.
                    if (increasedCount == selectionCount && !isSelected) {
                        newSelectedCountMap.remove(action.pickableId)
                    } else {
                        newSelectedCountMap[action.pickableId] = selectionCount
                    }
                }
                // Summary and validities are recomputed from the map after the toggle.
                val summary = computeLineupSummary(lineupState, newSelectionMap, minMaxLineupSize)
                val validityUpdatedSelections =
                    markDuplicateValidity(newSelectionMap, maxDuplicates.fromNilValue(), summary)

                // canSubmitBets uses the size of the validity map, which equals newSelectionMap's
                // size because markDuplicateValidity only maps values.
                newState = state.copy(
                    lineupState = lineupState.copy(
                        selectionStatuses = newSelectionStatusMap,
                        selectedCounts = newSelectedCountMap
                    ),
                    lineupState2 = lineupState2.copy(
                        canSubmitBets = validityUpdatedSelections.size == minMaxLineupSize.second,
                        selections = validityUpdatedSelections,
                        lineupSummaryValidities = summary.first,
                        overCount = summary.second.fromNilValue(),
                        underCount = summary.third.fromNilValue()
                    ),
                    pickFilterState = pickFilterState.copy(filterPills = marketCategoryPillCountMap)
                )
            }

            is DeselectPickableAction -> {
                // Deselecting only clears the stored count and marks the pickable NOT_SELECTED in
                // lineupState; selections, pills, summary and canSubmitBets in lineupState2 are
                // left as they are.
                val oldSelectedCountMap = lineupState.selectedCounts
                val oldSelectionStatusMap = lineupState.selectionStatuses

                val newSelectedCountMap = oldSelectedCountMap.toMutableMap()
                // The pickable id is the action's first destructured component.
                val (pickableId) = action

                newSelectedCountMap.remove(pickableId)
                val newselectionStatuses = oldSelectionStatusMap.toMutableMap()
                newselectionStatuses[pickableId] = PlayerSelectionStatus.NOT_SELECTED
                newState = state.copy(
                    lineupState = lineupState.copy(
                        selectedCounts = newSelectedCountMap,
                        selectionStatuses = newselectionStatuses
                    )
                )
            }

            is RemoveSelectionsAction -> {
                // The action's ids are matched against each selection's pickableMarketSelectionId,
                // not against the map keys, so one id removes every entry sharing that market
                // selection id.
                val marketCategoryPillCountMap: MutableMap<String, FilterPill> =
                    pickFilterState.filterPills.toMutableMap()
                // create map of all removed pickables
                val removedSelections: MutableMap<Int, PickSelectionState> = mutableMapOf()
                // track removed pickables
                val removedPickableIds = action.pickableIds
                // add removed pickables to map
                oldSelections.forEach { (key, value) ->
                    if (removedPickableIds.contains(value.selection.pickableMarketSelectionId)) {
                        removedSelections[key] = value
                    }
                }

                // create map of new lineup selection state
                val selectionStatuses = lineupState.selectionStatuses.toMutableMap()
                // Statuses are reset by map key, the id each removed selection is stored under.
                removedSelections.forEach {
                    selectionStatuses[it.key] = PlayerSelectionStatus.NOT_SELECTED
                }

                // Removed selections are grouped by the pill of their market category so each pill
                // is lowered once by the size of its group; selections with no pill fall under a
                // null key and are skipped.
                val groupedBets = removedSelections.values.groupBy { selectionState ->
                    marketCategoryPillCountMap.getFilterStatus(selectionState.marketCategory.marketCategoryId)
                }
                groupedBets.forEach {
                    val pillStatus = it.key
                    if (pillStatus != null) {
                        // Example: a pill at 5 with 2 removed selections becomes 3.
                        marketCategoryPillCountMap[pillStatus.id] = pillStatus.copy(
                            count = (marketCategoryPillCountMap[pillStatus.id]?.count
                                ?: it.value.size) - it.value.size
                        )
                    }
                }

                // The kept selections are the complement of removedSelections, found with the same
                // id test.
                val newSelections: MutableMap<Int, PickSelectionState> = mutableMapOf()
                oldSelections.forEach { (key, value) ->
                    if (!removedPickableIds.contains(value.selection.pickableMarketSelectionId)) {
                        newSelections[key] = value
                    }
                }
                // A limit of 0 turns the duplicate check off, as in markDuplicateValidity.
                val maxDuplicateCount = maxDuplicates.fromNilValue()
                val summary = computeLineupSummary(lineupState, newSelections, minMaxLineupSize)
                // remaining selections are checked for duplicates, unavailable picks and the distinct-teams rule
                val validityUpdatedSelectionMap = newSelections.mapValues { (_, selection) ->
                    val duplicateCount = newSelections.values.count {
                        it.pickable.firstPickableEntity.dkId == selection.pickable.firstPickableEntity.dkId
                    }
                    // The duplicate count compares firstPickableEntity.dkId across the kept
                    // selections, each selection counting itself, and the first matching case sets
                    // the status.
                    selection.copy(validity =
                        when {
                            duplicateCount > maxDuplicateCount && maxDuplicateCount != 0 -> ValidPickableStatus.DUPLICATE_INVALID
                            // Same precedence as markDuplicateValidity.
                            selection.pickable.isUnpickable || selection.market.isPaused -> ValidPickableStatus.PICK_UNAVAILABLE_INVALID
                            // See markDuplicateValidity for when the distinct-teams entry is the
                            // first one in the summary.
                            summary.first.first() == UNDER_DISTINCT_TEAMS_REQUIRED_INVALID -> ValidPickableStatus.SINGLE_TEAM_INVALID
                            else -> ValidPickableStatus.VALID
                        }
                    )
                }

                // canSubmitBets stays true only if the kept selections still number exactly the
                // maximum lineup size.
                newState = state.copy(
                    lineupState2 = lineupState2.copy(
                        selections = validityUpdatedSelectionMap,
                        canSubmitBets = validityUpdatedSelectionMap.size == minMaxLineupSize.second,
                        lineupSummaryValidities = summary.first,
                        overCount = summary.second.fromNilValue(),
                        underCount = summary.third.fromNilValue()
                    ),
                    lineupState = lineupState.copy(selectionStatuses = selectionStatuses),
                    pickFilterState = pickFilterState.copy(filterPills = marketCategoryPillCountMap)
                )
            }

            is ClearPicksAction -> {
                // Clearing resets values rather than dropping keys: each known pickable keeps a
                // NOT_SELECTED status, counts and selections become empty, the summary holds only
                // NO_PLAYERS and each pill count becomes 0. overCount and underCount are not
                // touched.
                newState = state.copy(
                    lineupState = lineupState.copy(
                        selectedCounts = mapOf(),
                        selectionStatuses = lineupState.selectionStatuses.mapValues {
                            PlayerSelectionStatus.NOT_SELECTED
                        }
                    ),
                    lineupState2 = lineupState2.copy(
                        canSubmitBets = false,
                        lineupSummaryValidities = listOf(NO_PLAYERS),
                        selections = mapOf()
                    ),
                    pickFilterState = pickFilterState.copy(filterPills = filterPills.mapValues {
                        it.value.copy(count = 0)
                    })
                )
            }
        }
        newState
    }


/**
 * Marks each selection as a duplicate, unavailable, single team invalid or valid pick.
 */
internal fun markDuplicateValidity(selections: Map<Int, PickSelectionState>, maxDuplicates: Int, summary: Triple<List<LineupSummaryValidity>, Int?, Int?>): Map<Int, PickSelectionState> {
    // Each selection is compared with every selection in the map, itself included, so a dkId that
    // appears once has a count of 1; the work grows with the square of the lineup size.
    return selections.mapValues { (_, selection) ->
        val duplicateCount = selections.values.count { it.pickable.firstPickableEntity.dkId == selection.pickable.firstPickableEntity.dkId }
        // A maxDuplicates of 0 means no limit. Example: a limit of 1 and two picks sharing a dkId
        // give both a count of 2, so both become DUPLICATE_INVALID.
        val isOverLimitedDuplicates = duplicateCount > maxDuplicates && maxDuplicates != 0
        selection.copy(validity =
            when {
                isOverLimitedDuplicates -> ValidPickableStatus.DUPLICATE_INVALID
                // The first matching case wins, so a duplicate that is also paused stays
                // DUPLICATE_INVALID.
                selection.pickable.isUnpickable || selection.market.isPaused -> ValidPickableStatus.PICK_UNAVAILABLE_INVALID
                // Only the first summary entry is compared. computeLineupSummary adds at least one
                // entry in every case (NO_PLAYERS, UNDER_MINIMUM_LINEUP_COUNT_INVALID or a
                // count-reached value) and adds the distinct-teams entry after the size and
                // duplicate entries, so it comes first only when the lineup is non-empty, at or
                // above its minimum size and within the duplicate limit.
                summary.first.first() == UNDER_DISTINCT_TEAMS_REQUIRED_INVALID -> ValidPickableStatus.SINGLE_TEAM_INVALID
                else -> ValidPickableStatus.VALID
            }
        )
    }
}

/**
 * Returns a [Triple]. The first item in the triple is the list of [LineupSummaryValidity] for the
 * given selections. The second item is the market category id of a selection on the stat line that
 * is under its minimum picks, and the third item is the stat line id that the user must select
 * more players on to complete their lineup. Both are null unless the first item contains
 * [UNDER_PICKS_SELECTIONS_REQUIRED_INVALID].
 */
fun computeLineupSummary(
    lineupState: LineupState2,
    newSelections: Map<Int, PickSelectionState>,
    minMaxLineupSize: Pair<Int, Int>
): Triple<MutableList<LineupSummaryValidity>, Int?, Int?> {
    // Entries are appended in a fixed order that markDuplicateValidity and the
    // RemoveSelectionsAction branch rely on when reading the first entry.
    val summary = mutableListOf<LineupSummaryValidity>()

    val requirements = lineupState.requirements
    val maxDuplicates = requirements.maximumPicksPerDkIdCount
    // Stat lines come only from the active selections of the first selection's market in map
    // order; an empty lineup gives null, which lets the stat line check pass.
    val marketSelections = newSelections.values.firstOrNull()?.market?.activeSelections
    val marketStatLinePropIds = marketSelections?.map {
        it.statLinePropositionId
    }

    val minDistinctTeams = requirements.minimumDistinctTeamCount
    var hasValidMinLineupCount: Boolean
    var notOverMaxDuplicates: Boolean
    var overCount = 0
    var underCount = 0
    var hasValidSingleTeamReqs: Boolean
    val hasValidMinSingleStatLineThresholds: Boolean
    val (minimumLineupCount, maximumLineupCount) = minMaxLineupSize

    // For each selection the team abbreviation is read from the first pickable in lineupState with
    // the same dkId, or an empty string if none matches; distinct() leaves the different teams,
    // where the empty string counts as one team.
    val teamPlayerCounts = newSelections.map { (_, v) ->
        lineupState.pickables.values.firstOrNull {
            it.firstPickableEntity.dkId == v.pickable.firstPickableEntity.dkId
        }?.firstPickableEntity?.nextCompetition?.team?.abbreviation ?: ""
    }.distinct()


    // Maps each dkId to the number of selections using it.
    val duplicates = newSelections.values.map { it.pickable.firstPickableEntity.dkId }
        .groupingBy { it }
        .eachCount()

    // A limit of 0 disables the check. Example: a limit of 2 and counts of 3 and 1 make this
    // false.
    notOverMaxDuplicates = if (maxDuplicates != 0) {
        duplicates.values.any { it > maxDuplicates.fromNilValue()}.not()
    } else {
        true
    }
    // A two-pick lineup that is already over the duplicate limit skips the distinct-teams check.
    val bypassMinDistinctTeams = !notOverMaxDuplicates && newSelections.size == 2
    // Only lineups of two or more picks can fail this rule. Example: a minimum of 2 distinct teams
    // and three picks from one team fails; two picks from one team that also break the duplicate
    // limit pass through the bypass.
    hasValidSingleTeamReqs = if (teamPlayerCounts.size < minDistinctTeams.fromNilValue() &&
        newSelections.size > 1) {
        bypassMinDistinctTeams
    } else {
        true
    }
    // Minimums are kept only for the first market's stat lines that have an entry in
    // minimumPicksByStatLinePropositionId.
    val statlineThresholds = mutableMapOf<Int, Int>()
    marketStatLinePropIds?.forEach { statlineId ->
        val minPicks =
            requirements.minimumPicksByStatLinePropositionId[statlineId]
        if (minPicks != null) {
            statlineThresholds[statlineId] =
                requirements.minimumPicksByStatLinePropositionId[statlineId].fromNilValue()
        }
    }

    // Counts selections per statLinePropositionId of their chosen selection.
    val pickableCounts =
        newSelections.values.groupBy { it.selection.statLinePropositionId }.mapValues { it.value.size }
    hasValidMinSingleStatLineThresholds = marketStatLinePropIds?.all { statLineId ->
        (pickableCounts[statLineId] ?: 0) >= statlineThresholds[statLineId].fromNilValue()
    } ?: true
    if (!hasValidMinSingleStatLineThresholds) {
        // the last stat line under its minimum is reported
        val categoryId =
            newSelections.values.find {
                it.market.activeSelections.any {
                    it.statLinePropositionId == marketStatLinePropIds?.findLast { statLineId ->
                        (pickableCounts[statLineId] ?: 0) < statlineThresholds[statLineId].fromNilValue()
                    }
                }
            }?.marketCategory?.marketCategoryId ?: 0
        val statLineId = marketStatLinePropIds?.findLast { statLineId ->
            (pickableCounts[statLineId] ?: 0) < statlineThresholds[statLineId].fromNilValue()
        } ?: 0
        // overCount holds a category id and underCount a stat line id.
        overCount = categoryId
        underCount = statLineId
    }

    // An empty lineup counts as valid here so it is not also flagged under the minimum; it is
    // reported as NO_PLAYERS instead.
    hasValidMinLineupCount = if (newSelections.isEmpty()) {
        summary.add(NO_PLAYERS)
        true
    } else if (newSelections.size < minimumLineupCount) {
        summary.add(UNDER_MINIMUM_LINEUP_COUNT_INVALID)
        false
    } else {
        true
    }

    if (!notOverMaxDuplicates) {
        summary.add(OVER_MAX_DUPLICATES_ALLOWED_INVALID)
    }

    if (!hasValidSingleTeamReqs) {
        summary.add(UNDER_DISTINCT_TEAMS_REQUIRED_INVALID)
    }

    // Not reported while the lineup is empty or below its minimum size, which already have their
    // own entry.
    if (!hasValidMinSingleStatLineThresholds && hasValidMinLineupCount && newSelections.isNotEmpty()) {
        summary.add(UNDER_PICKS_SELECTIONS_REQUIRED_INVALID)
    }

    // Added when any selection's pickable is unpickable or its market is paused.
    if (newSelections.values.any { it.pickable.isUnpickable || it.market.isPaused }) {
        summary.add(PICK_UNAVAILABLE_INVALID)
    }

    // an empty lineup only reports NO_PLAYERS
    if (newSelections.isNotEmpty()) {
        // An exact match on the maximum wins, and a size above the maximum gets
        // MINIMUM_LINEUP_COUNT_REACHED_VALID. Example: with a minimum of 2 and a maximum of 6, 4
        // picks add the minimum entry and 6 add the maximum entry.
        if (newSelections.size == maximumLineupCount) {
            summary.add(MAX_LINEUP_COUNT_REACHED_VALID)
        } else if (newSelections.size >= minimumLineupCount) {
            summary.add(MINIMUM_LINEUP_COUNT_REACHED_VALID)
        }
    }
    // The ids are returned only alongside UNDER_PICKS_SELECTIONS_REQUIRED_INVALID, so an unmet
    // stat line minimum left out by the size checks above yields nulls.
    return if (summary.contains(UNDER_PICKS_SELECTIONS_REQUIRED_INVALID)) {
        Triple(summary, overCount, underCount)
    } else {
        Triple(summary, null, null)
    }
}
