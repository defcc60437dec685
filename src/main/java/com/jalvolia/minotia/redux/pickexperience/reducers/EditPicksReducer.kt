/*
 * Keeps the lineup edit flow in PickExperienceState: loading lineup details, saving and finishing
 * picks, re-keying selected players, and tracking the edit-screen submit.
 * PickExperienceDetailsLoaded and LineupPlayerDetailsLoaded both fill playersByPickKey, and
 * SaveLineupAction records the current selection entries as the baseline. SubmitEditLineup turns
 * submitLoading on, and SetEditLineupError turns it off again. Actions that are not matched, or
 * are matched but carry an error or non-null players, return the state as it was.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import com.minotia.model.PlayerPickKey
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.redux.pickexperience.actions.EditPicksFinished
import com.jalvolia.minotia.redux.pickexperience.actions.EditPicksStarted
import com.jalvolia.minotia.redux.pickexperience.actions.LineupPlayersSelected
import com.jalvolia.minotia.redux.pickexperience.actions.PickExperienceDetailsLoaded
import com.jalvolia.minotia.redux.pickexperience.actions.SaveLineupAction
import com.jalvolia.minotia.redux.pickexperience.actions.LineupPlayerDetailsLoaded
import com.jalvolia.minotia.redux.pickexperience.LineupPlayerEntry
import com.jalvolia.minotia.redux.pickexperience.actions.SetEditLineupError
import com.jalvolia.minotia.redux.pickexperience.actions.SubmitEditLineup
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.redux.pickexperience.LineupPlayerState

/**
 * On PickExperienceDetailsLoaded every player becomes a LineupPlayerState, but playersByPickKey
 * keeps only players whose stat line is not swappable, and editing is switched off.
 */
val editPicksReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is PickExperienceDetailsLoaded ->
            state.copy(
                pickExperienceDetails =
                    state.pickExperienceDetails.copy(
                        lineupId = action.lineupId,
                        lineupName = action.lineupName,
                        players = action.players.map { LineupPlayerState.from(it) },
                        playersByPickKey =
                            action.players
                                .filter { !it.draftableStatLine.isStatLineSwappable }
                                .associateBy { it.getPickKey() },
                        isEditing = false,
                        isSwapEnabled = action.isSwapEnabled,
                        isRemovable = action.isRemovable,
                        isOpen = action.isOpen
                    )
            )

        is EditPicksStarted -> {
            // Saving starts without touching isEditing or any player data.
            state.copy(
                pickExperienceDetails =
                    state.pickExperienceDetails.copy(
                        isSaving = true
                    )
            )
        }

        is EditPicksFinished -> {
            // isEditing stays on only when the finish carries no lineup id; a finish with an id
            // ends editing, and both cases end saving.
            state.copy(
                pickExperienceDetails =
                    state.pickExperienceDetails.copy(
                        isSaving = false,
                        isEditing = action.lineupId == null
                    )
            )
        }

        is LineupPlayersSelected -> {
            // Only an action without players updates the selection, replacing its whole player
            // map; with players the state is returned as it was.
            if (action.players == null) {
                state.copy(
                    lineupSelection =
                        state.lineupSelection.copy(
                            players =
                                action.selectedPlayers
                                    .mapKeys {
                                        // The key is built from the player id, team id, stat id
                                        // and moreDraftableId, so two selections sharing all four
                                        // collapse and the later one wins.
                                        PlayerPickKey(
                                            it.value.fullPlayerDetail.playerDkId,
                                            it.value.fullPlayerDetail.team.teamId,
                                            it.value.draftableStatLine.statCategory.statId,
                                            it.value.draftableStatLine.moreDraftableId
                                        )
                                    }.mapValues { LineupPlayerState.from(it.value) }
                        )
                )
            } else {
                state
            }
        }

        // The opened lineup's players come in selected, each on its picked side; a failed load
        // leaves the state as it was.
        is LineupPlayerDetailsLoaded ->
            if (action.error != null) state else {
                // Unlike PickExperienceDetailsLoaded, this map keeps every loaded player,
                // swappable ones included, and replaces the earlier playersByPickKey.
                val players = action.details.values.associateBy { it.getPickKey() }
                val entries = players.mapValues { (key, player) -> LineupPlayerEntry(key, player.getSelectionStatus()) }
                // isFull compares against the upper bound of countRange only: with countRange (1,
                // 6), six entries give true and five give false. Validation runs over the new
                // entries and the loaded players.
                state.copy(
                    pickExperienceDetails = state.pickExperienceDetails.copy(playersByPickKey = players),
                    selection = state.selection.copy(
                        entries = entries,
                        isFull = entries.size == state.selection.countRange.second,
                        validStatuses = validateLineup(state.lineup, entries.values.toList(), state.selection.countRange, true, players),
                    ),
                )
            }

        // The lineup as opened is the baseline that the update button compares against.
        is SaveLineupAction ->
            state.copy(
                editState = state.editState.copy(
                    selectedEntries = state.selection.entries.values.toList(),
                    draftGroupId = action.draftGroupId,
                    closeEditPicks = false,
                )
            )

        is SubmitEditLineup ->
            state.copy(editState = state.editState.copy(userLineupKey = action.lineupId, submitLoading = true))

        // A sent update (no error) closes the screen; a failed one keeps it open for its dialog.
        is SetEditLineupError ->
            state.copy(editState = state.editState.copy(submitLoading = false, closeEditPicks = action.error == null))

        else -> state
    }
}
