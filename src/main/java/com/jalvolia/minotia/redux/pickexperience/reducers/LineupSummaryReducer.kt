/*
 * Keeps a pick-experience lineup selection, its per-stat pick counts and its validity statuses in
 * step with add, deselect, remove and reset actions. validateLineup turns a list of entries and
 * the lineup requirements into an ordered list of summary statuses. incrementCount and
 * decrementCount write an adjusted count into a mutable copy of the count map. For add, deselect
 * and remove, the reducer copies the entries and counts and applies the action's status change. It
 * then calls validateLineup on the changed entries to learn whether the team rule fails, marks
 * each entry, and calls validateLineup again to get the stored summary. Every branch builds its
 * result with copy on copied maps, so the incoming state's maps are never changed.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import com.jalvolia.minotia.redux.pickexperience.actions.AddPlayerAction
import com.jalvolia.minotia.redux.pickexperience.actions.DeselectPlayerAction
import com.jalvolia.minotia.redux.pickexperience.LineupState
import com.jalvolia.minotia.redux.pickexperience.PickCounts
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.redux.pickexperience.actions.RemovePlayerAction
import com.jalvolia.minotia.redux.pickexperience.actions.ResetLineupAction
import com.jalvolia.minotia.model.pickexperience.ValidLineupSummaryStatus
import com.jalvolia.minotia.model.pickexperience.ValidPlayerStatus
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.redux.ReduxAction
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.PlayerSelectionStatus.LESS_SELECTED
import com.minotia.model.PlayerSelectionStatus.MORE_SELECTED
import com.minotia.model.PlayerSelectionStatus.NOT_SELECTED
import com.jalvolia.minotia.redux.pickexperience.LineupPlayerEntry
import com.jalvolia.minotia.redux.pickexperience.PlayerPickCount

/**
 * Returns the statuses in the order they are found. Only each entry's key and status are read, so
 * the result does not depend on any validStatus already set on the entries.
 */
fun validateLineup(
    lineupState: LineupState,
    currentLineup: List<LineupPlayerEntry>,
    countRange: Pair<Int, Int>,
    isEditPicks: Boolean,
    details: Map<PlayerPickKey, LineupPlayerDetails>,
): ArrayList<ValidLineupSummaryStatus> {
    val statuses = ArrayList<ValidLineupSummaryStatus>()

    // A missing maximum becomes 0, and the duplicate check below treats 0 as no limit.
    val maximumPicksPerPlayerCount = lineupState.requirements.maximumPicksPerPlayerCount ?: 0
    val requirements = lineupState.requirements
    val minimumLessPicksCount = requirements.minimumLessPicksCount
    val minimumMorePicksCount = requirements.minimumMorePicksCount
    val minimumDistinctTeamCount = requirements.minimumDistinctTeamCount

    val teams =
        currentLineup.map {
            // Details are only looked up when editing picks. Outside edit mode the fallback is
            // always blank, so the team comes from playerStats alone. Entries whose team is found
            // nowhere all share that one blank value and count as a single team.
            val pd = if (isEditPicks) details[it.key]?.mapToPlayerStatPick(lineupState.statPickContext) else null
            // Prefer the team of the matching player stat, fall back to the lineup details
            lineupState.playerStats.find { ps -> ps.playerId == it.key.playerDkId }?.fullPlayerDetail?.team?.abbreviation
                ?: pd?.fullPlayerDetail?.team?.abbreviation.orEmpty()
        }
    // Counts entries per player rather than per stat, so two stats of one player are duplicates.
    // For example, entries for players A, A and B give {A=2, B=1}.
    val allLineupCounts = currentLineup.groupingBy { it.key.playerDkId }.eachCount()

    // The first value is the minimum lineup size and the second is the maximum.
    val (minimumLineupCount, maximumLineupCount) = countRange

    // For example, with a maximum of 1 and counts {A=2, B=1}, the A count exceeds 1, so this is
    // true.
    val hasMaxDuplicateVioloation = maximumPicksPerPlayerCount != 0 &&
            allLineupCounts.values.any { count -> count > (maximumPicksPerPlayerCount ?: 0) }
    // With exactly two entries and a duplicate violation, both entries must belong to the same
    // player. For example, with a maximum of 1 the only count above 1 is 2. Such a lineup can only
    // ever have one team, so this flag stops the team status from being added on top of the
    // duplicate status.
    val hasPotentialQVDuplicates = hasMaxDuplicateVioloation &&
            currentLineup.size == 2
    // A null minimum becomes 0, so the rule never fires. A lineup of one entry is never flagged,
    // however many teams are required.
    val hasSingleTeamViolation = teams.toSet().size < (minimumDistinctTeamCount ?: 0) && currentLineup.size > 1
    // True when the rule is not met. For example, one LESS_SELECTED entry against a minimum of 2
    // gives 1 < 2, so this is true and the less-picks status may be added.
    val meetsMinimumLessPicks =
        (currentLineup.count { it.status == LESS_SELECTED }) < (minimumLessPicksCount ?: 0)
    val meetsMinimumMorePicks =
        (currentLineup.count { it.status == MORE_SELECTED }) < (minimumMorePicksCount ?: 0)

    // An empty lineup gets only NO_PLAYERS, so no other rule is reported for it.
    if (currentLineup.isEmpty()) {
        statuses.add(ValidLineupSummaryStatus.NO_PLAYERS)
    } else if (isEditPicks) {
        // The edit-picks branch and the plain branch add the same statuses under the same
        // conditions. They differ only in order: here the duplicate and team statuses come before
        // the minimum-count status.
        if (hasMaxDuplicateVioloation) {
            statuses.add(ValidLineupSummaryStatus.OVER_MAX_DUPLICATES_ALLOWED_INVALID)
        }
        if (hasSingleTeamViolation && !hasPotentialQVDuplicates) {
            statuses.add(ValidLineupSummaryStatus.UNDER_DISTINCT_TEAMS_REQUIRED_INVALID)
        }
        // less-selected/more-selected need currentLineup to meet minimum lineup count
        if (currentLineup.size < minimumLineupCount) {
            statuses.add(ValidLineupSummaryStatus.UNDER_MINIMUM_LINEUP_COUNT_INVALID)
        }
        if (meetsMinimumLessPicks && currentLineup.size >= minimumLineupCount) {
            statuses.add(ValidLineupSummaryStatus.UNDER_LESS_PICKS_REQUIRED_INVALID)
        }
        if (meetsMinimumMorePicks && currentLineup.size >= minimumLineupCount) {
            statuses.add(ValidLineupSummaryStatus.UNDER_MORE_PICKS_REQUIRED_INVALID)
        }
        // The else-if means a full lineup reports MAX only, not MINIMUM as well. For example, with
        // a range of (2, 6): size 6 gives MAX, size 3 gives MINIMUM, and size 1 gives only the
        // UNDER_MINIMUM status added above.
        if (currentLineup.size == maximumLineupCount) {
            statuses.add(ValidLineupSummaryStatus.MAX_LINEUP_COUNT_REACHED_VALID)
        } else if (currentLineup.size >= minimumLineupCount) {
            statuses.add(ValidLineupSummaryStatus.MINIMUM_LINEUP_COUNT_REACHED_VALID)
        }
    } else {
        // Outside edit mode the minimum-count status is listed first.
        if (currentLineup.size < minimumLineupCount) {
            statuses.add(ValidLineupSummaryStatus.UNDER_MINIMUM_LINEUP_COUNT_INVALID)
        }
        if (hasMaxDuplicateVioloation) {
            statuses.add(ValidLineupSummaryStatus.OVER_MAX_DUPLICATES_ALLOWED_INVALID)
        }
        if (hasSingleTeamViolation && !hasPotentialQVDuplicates) {
            statuses.add(ValidLineupSummaryStatus.UNDER_DISTINCT_TEAMS_REQUIRED_INVALID)
        }
        // less-selected/more-selected need currentLineup to meet minimum lineup count
        if (meetsMinimumLessPicks && currentLineup.size >= minimumLineupCount) {
            statuses.add(ValidLineupSummaryStatus.UNDER_LESS_PICKS_REQUIRED_INVALID)
        }
        if (meetsMinimumMorePicks && currentLineup.size >= minimumLineupCount) {
            statuses.add(ValidLineupSummaryStatus.UNDER_MORE_PICKS_REQUIRED_INVALID)
        }
        if (currentLineup.size == maximumLineupCount) {
            statuses.add(ValidLineupSummaryStatus.MAX_LINEUP_COUNT_REACHED_VALID)
        } else if (currentLineup.size >= minimumLineupCount) {
            statuses.add(ValidLineupSummaryStatus.MINIMUM_LINEUP_COUNT_REACHED_VALID)
        }
    }

    return statuses
}

/**
 * Reads the current count from pickCounts, not from counts. Two calls in one reduction therefore
 * both start from the same stored value. Nothing is written when the stat has no count or its
 * count is already 0, so this never writes a negative count.
 */
fun decrementCount(
    counts: MutableMap<String, PlayerPickCount>,
    pickCounts: PickCounts,
    statId: Int,
) {
    pickCounts.findPickCount(statId)
        ?.takeIf { it.count >= 1 }
        ?.let { count -> counts[count.key] = count.copy(count = count.count - 1) }
}

/**
 * Has no upper bound. Nothing is written when pickCounts has no entry for the stat.
 */
fun incrementCount(
    counts: MutableMap<String, PlayerPickCount>,
    pickCounts: PickCounts,
    statId: Int,
) {
    pickCounts.findPickCount(statId)?.let { count ->
        counts[count.key] = count.copy(count = count.count + 1)
    }
}

/**
 * Only AddPlayerAction, DeselectPlayerAction, RemovePlayerAction and ResetLineupAction change the
 * state. Any other action returns the incoming state itself.
 */
val lineupSummaryReducer: (PickExperienceState, ReduxAction) -> PickExperienceState =
    { state: PickExperienceState, action: ReduxAction ->
        var newState = state
        val lineupState = state.lineup
        val selection = state.selection

        action.apply {
            // Running inside action.apply lets key and skipCounts resolve on the matched action.
            when (this) {
                is AddPlayerAction -> {
                    // The copy lets entries be put and removed without touching the map held by
                    // the incoming state.
                    val currentEntries = selection.entries.toMutableMap()
                    // A key not yet in the lineup gets a fresh entry built from the key alone. Its
                    // status then decides which transition below applies.
                    val currentEntry = currentEntries[key] ?: LineupPlayerEntry(key = key)
                    val newPickCounts = state.counts.counts.toMutableMap()
                    val maxPicksPerPlayerCount = lineupState.requirements.maximumPicksPerPlayerCount ?: 0

                    // Adding cycles an entry like this. An unselected or SELECTED entry becomes
                    // MORE_SELECTED and its count goes up. LESS_SELECTED switches to MORE_SELECTED
                    // with no count change, because it was already counted. MORE_SELECTED is
                    // toggled off.
                    when (currentEntry.status) {
                        NOT_SELECTED, PlayerSelectionStatus.SELECTED -> {
                            // When the selection is full, the entry is left unchanged, but the
                            // lineup is still revalidated and rebuilt below.
                            if (!selection.isFull) {
                                incrementCount(newPickCounts, newState.counts, currentEntry.key.statId)
                                currentEntries[currentEntry.key] =
                                    currentEntry.copy(status = MORE_SELECTED)
                            }
                        }

                        LESS_SELECTED -> {
                            currentEntries[currentEntry.key] =
                                currentEntry.copy(status = MORE_SELECTED)
                        }

                        MORE_SELECTED -> {
                            // With skipCounts set, a MORE_SELECTED entry stays as it is and its
                            // count is kept.
                            if (!skipCounts) {
                                decrementCount(newPickCounts, newState.counts, currentEntry.key.statId)
                                currentEntries.remove(key)
                            }
                        }
                    }

                    // This first pass runs on the changed entries before any per-player marking.
                    // Only its team result is used.
                    val hasTeamViolation = ValidLineupSummaryStatus.UNDER_DISTINCT_TEAMS_REQUIRED_INVALID in validateLineup(
                        lineupState,
                        currentEntries.values.toList(),
                        selection.countRange,
                        state.type === PickExperienceType.EDIT_PICKS,
                        state.details.lineupPlayerDetails
                    )

                    // The duplicate check takes precedence over the team check. For example, with
                    // a maximum of 1, the two entries for one player get DUPLICATE_INVALID. Every
                    // other entry gets SINGLE_TEAM_INVALID when the team rule failed, or VALID
                    // otherwise.
                    val newLineup = currentEntries.mapValues { (_, entry) ->
                        val validPlayerStatus = when {
                            currentEntries.values
                                .count { it.key.playerDkId == entry.key.playerDkId }
                                .let { count -> count > maxPicksPerPlayerCount && maxPicksPerPlayerCount != 0 } ->
                                ValidPlayerStatus.DUPLICATE_INVALID

                            // The team flag is taken from all summary statuses of the updated
                            // lineup.
                            hasTeamViolation ->
                                ValidPlayerStatus.SINGLE_TEAM_INVALID

                            else -> ValidPlayerStatus.VALID
                        }
                        entry.copy(
                            validStatus = validPlayerStatus,
                        )
                    }

                    // Marking changed only validStatus, which validateLineup does not read. This
                    // pass therefore sees the same keys and statuses as the first.
                    val validStatuses = validateLineup(
                        lineupState,
                        newLineup.values.toList(),
                        selection.countRange,
                        state.type === PickExperienceType.EDIT_PICKS,
                        state.details.lineupPlayerDetails
                    )

                    // isFull is true only when the size equals the maximum exactly. The counts are
                    // rebuilt from the incoming state's counts object with the adjusted map.
                    newState =
                        newState.copy(
                            selection =
                                selection.copy(
                                    entries = newLineup,
                                    isFull = newLineup.size == selection.countRange.second,
                                    validStatuses = validStatuses,
                                ),
                            counts = state.counts.copy(counts = newPickCounts),
                        )
                }

                is DeselectPlayerAction -> {
                    val currentEntries = selection.entries.toMutableMap()
                    val currentEntry = currentEntries[key] ?: LineupPlayerEntry(key = key)
                    val newPickCounts = state.counts.counts.toMutableMap()
                    val maxPicksPerPlayerCount = lineupState.requirements.maximumPicksPerPlayerCount ?: 0

                    // Deselecting mirrors adding, but with LESS_SELECTED in place of
                    // MORE_SELECTED.
                    when (currentEntry.status) {
                        NOT_SELECTED, PlayerSelectionStatus.SELECTED -> {
                            if (!selection.isFull) {
                                incrementCount(newPickCounts, newState.counts, currentEntry.key.statId)
                                currentEntries[currentEntry.key] =
                                    currentEntry.copy(status = LESS_SELECTED)
                            }
                        }

                        LESS_SELECTED -> {
                            // A LESS_SELECTED entry is toggled off. When skipCounts is set, it
                            // stays selected and its count is kept.
                            if (!skipCounts) {
                                decrementCount(newPickCounts, newState.counts, currentEntry.key.statId)
                                currentEntries.remove(key)
                            }
                        }

                        MORE_SELECTED -> {
                            // No count change here, because a MORE_SELECTED entry was already
                            // counted.
                            currentEntries[currentEntry.key] =
                                currentEntry.copy(status = LESS_SELECTED)
                        }
                    }

                    // The same two-pass validation as for adding follows: first for the team flag,
                    // then for the stored summary.
                    val hasTeamViolation = ValidLineupSummaryStatus.UNDER_DISTINCT_TEAMS_REQUIRED_INVALID in validateLineup(
                        lineupState,
                        currentEntries.values.toList(),
                        selection.countRange,
                        state.type === PickExperienceType.EDIT_PICKS,
                        state.details.lineupPlayerDetails
                    )

                    val newLineup = currentEntries.mapValues { (_, entry) ->
                        val validPlayerStatus = when {
                            currentEntries.values
                                .count { it.key.playerDkId == entry.key.playerDkId }
                                .let { count -> count > maxPicksPerPlayerCount && maxPicksPerPlayerCount != 0 } ->
                                ValidPlayerStatus.DUPLICATE_INVALID

                            hasTeamViolation ->
                                ValidPlayerStatus.SINGLE_TEAM_INVALID

                            else -> ValidPlayerStatus.VALID

                        }
                        entry.copy(validStatus = validPlayerStatus)
                    }

                    val validStatuses = validateLineup(
                        lineupState,
                        newLineup.values.toList(),
                        selection.countRange,
                        state.type === PickExperienceType.EDIT_PICKS,
                        state.details.lineupPlayerDetails
                    )


                    newState =
                        newState.copy(
                            selection =
                                selection.copy(
                                    entries = newLineup,
                                    isFull = newLineup.size == selection.countRange.second,
                                    validStatuses = validStatuses,
                                ),
                            counts = state.counts.copy(counts = newPickCounts),
                        )
                }

                is RemovePlayerAction -> {
                    val currentEntries = selection.entries.toMutableMap()
                    val currentEntry = currentEntries[key] ?: LineupPlayerEntry(key = key)
                    val newPickCounts = state.counts.counts.toMutableMap()
                    val maxPicksPerPlayerCount = lineupState.requirements.maximumPicksPerPlayerCount ?: 0

                    // The entry is removed whatever its status, and skipCounts is not consulted.
                    currentEntries.remove(key)

                    // This lowers the stat's count by one directly from the stored count. It runs
                    // even when the key was not in the lineup.
                    state.counts.findPickCount(currentEntry.key.statId)?.let { count ->
                        newPickCounts[count.key] = count.copy(count = count.count - 1)
                    }

                    // From here on, the steps match the add branch, run on the entries left after
                    // removal.
                    val hasTeamViolation = ValidLineupSummaryStatus.UNDER_DISTINCT_TEAMS_REQUIRED_INVALID in validateLineup(
                        lineupState,
                        currentEntries.values.toList(),
                        selection.countRange,
                        state.type === PickExperienceType.EDIT_PICKS,
                        state.details.lineupPlayerDetails
                    )

                    val newLineup = currentEntries.mapValues { (_, entry) ->
                        val validPlayerStatus = when {
                            currentEntries.values
                                .count { it.key.playerDkId == entry.key.playerDkId }
                                .let { count -> count > maxPicksPerPlayerCount && maxPicksPerPlayerCount != 0 } ->
                                ValidPlayerStatus.DUPLICATE_INVALID

                            hasTeamViolation ->
                                ValidPlayerStatus.SINGLE_TEAM_INVALID

                            else -> ValidPlayerStatus.VALID

                        }
                        entry.copy(
                            validStatus = validPlayerStatus,
                        )
                    }

                    val validStatuses = validateLineup(
                        lineupState,
                        newLineup.values.toList(),
                        selection.countRange,
                        state.type === PickExperienceType.EDIT_PICKS,
                        state.details.lineupPlayerDetails
                    )

                    newState =
                        newState.copy(
                            selection =
                                selection.copy(
                                    entries = newLineup,
                                    isFull = newLineup.size == selection.countRange.second,
                                    validStatuses = validStatuses,
                                ),
                            counts = state.counts.copy(counts = newPickCounts),
                        )
                }

                is ResetLineupAction -> {
                    // Every stat keeps its key and has its count set to zero.
                    val newPickCounts = state.counts.counts.mapValues { (_, count) -> count.copy(count = 0) }
                    // Reset is the only branch that writes lineup: every selection goes back to
                    // NOT_SELECTED. The summary is fixed to NO_PLAYERS, which matches what
                    // validateLineup returns for an empty list.
                    newState =
                        newState.copy(
                            lineup = lineupState.copy(
                                selections = lineupState.selections.mapValues { PlayerSelectionStatus.NOT_SELECTED }
                            ),
                            selection =
                                selection.copy(
                                    entries = emptyMap(),
                                    isFull = false,
                                    validStatuses = listOf(ValidLineupSummaryStatus.NO_PLAYERS),
                                ),
                            counts = state.counts.copy(counts = newPickCounts)
                        )
                }

                else -> Unit
            }
        }

        newState
    }
