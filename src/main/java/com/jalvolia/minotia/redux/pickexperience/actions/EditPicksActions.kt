/*
 * Declares the actions of Edit Picks: opening it on a lineup, setting up the pick experience,
 * sending the edited picks, and loading player details, along with the results and errors those
 * steps report. A null Throwable in a result stands for success. ErrorDialogState carries the
 * fields of the pick experience's dialog and exposes two of them under the dialog state's names.
 * Its secondary button defaults on only when a negative button resource is given, so
 * negativeButtonRes = null gives hasSecondaryButton = false unless the caller sets it.
 */
package com.jalvolia.minotia.redux.pickexperience.actions

import com.jalvolia.minotia.redux.pickexperience.DialogRedirect
import com.jalvolia.redux.ReduxAction
import com.minotia.model.LineupPlayerDetails
import com.minotia.state.DialogType

/** Opens edit picks on the lineup [lineup] (draftable ids) of contest [contestId]. */
data class StartEditLineup(val contestId: Int?, val lineup: List<Int>) : ReduxAction

/** The pick experience state to set up: its contest, whether drafted statuses refresh, edit mode. */
data class UpdatePickExperienceState(
    val contestId: Int? = null,
    val updateDraftedStatus: Boolean = false,
    val isEditingPicks: Boolean = false,
    val lineup: List<Int> = emptyList(),
) : ReduxAction

/**
 * Sends the edited picks [draftableIds] of the user lineup [lineupId]; [isV2Lineup] lineups go
 * through the v2 endpoint.
 */
data class SubmitEditLineup(
    val lineupId: String,
    val draftableIds: List<Int>,
    val isV2Lineup: Boolean = false,
) : ReduxAction {
    /**
     * Returns the flag as set; callers that leave it unset get false.
     */
    fun useV2Lineup(): Boolean = isV2Lineup
}

/** The outcome of an edit: null after a success, the failure otherwise. */
data class SetEditLineupError(val error: Throwable?) : ReduxAction

/** Loads the details of the players [draftableIds] of the entry (draft group) [entryId]. */
data class LoadLineupPlayerDetails(val entryId: Int, val draftableIds: List<Int>) : ReduxAction

/** The player details by draftable id, or the [error] of their load. */
data class LineupPlayerDetailsLoaded(
    val error: Throwable? = null,
    val details: Map<Int, LineupPlayerDetails> = emptyMap(),
) : ReduxAction

/** Shows the error dialog of a failed edit-picks call. */
data class ErrorDialogState(
    val dialogType: DialogType = DialogType.STANDARD,
    val titleRes: Int?,
    val messageRes: Int?,
    val confirmButtonText: Int? = null,
    val negativeButtonRes: Int? = null,
    val iconRes: Int? = null,
    val title: String? = null,
    val message: String? = null,
    val redirect: DialogRedirect = DialogRedirect.Default,
    val hasCloseButton: Boolean = false,
    val hasPrimaryButton: Boolean? = true,
    val hasSecondaryButton: Boolean = negativeButtonRes != null,
    val isDismissed: Boolean = false,
    val isLoaded: Boolean = true,
    val isExpanded: Boolean? = null,
    val onDismiss: (() -> Unit)? = null,
    val style: Int? = null,
) : ReduxAction {
    /**
     * Exposes dialogType under the name PickExperienceDialogState uses, so both can be read the
     * same way.
     */
    val type: DialogType get() = dialogType
    /**
     * confirmButtonText holds a resource id, not text; this exposes it as the positive button's
     * resource.
     */
    val positiveButtonRes: Int? get() = confirmButtonText
}

/**
 * Saves the lineup as it stands (its picks [draftableIds] in draft group [draftGroupId]) as the one
 * an update is measured against; Edit Picks sends it on opening.
 */
data class SaveLineupAction(val draftableIds: List<Int>, val draftGroupId: Int) : ReduxAction

/** Edit Picks opens its board to change the picks. */
data object NavigateToEditPicksBoardAction : ReduxAction
