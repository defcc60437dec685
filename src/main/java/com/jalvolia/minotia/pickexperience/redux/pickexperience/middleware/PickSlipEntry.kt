/*
 * Sends a pick slip entry and turns its outcome into store actions, in this order: the in-progress
 * flag, a tracking event, a bottom sheet, then the slip's submit status. The proposal-limit and
 * lineup-limit helpers build the same kind of sheet from the ErrorMappings entry of a fixed code.
 * pickSlipSubmitReducer reads the status set here, and a SUCCESS status also turns the success
 * layover on.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.model.pickslip.EnterPickSlipCommandV3
import com.jalvolia.minotia.common.model.pickslip.PickSlipResponse
import com.jalvolia.minotia.pickexperience.model.pickexperience.ErrorMapping
import com.jalvolia.minotia.pickexperience.model.pickexperience.ErrorMappings
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.BottomSheetContentConfig
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.BottomSheetDialogConfig
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipEntryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipSubmitStatusSetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SubmitInProgressAction
import com.jalvolia.minotia.pickexperience.tracking.LiveContestEntriesAction.EntryFailedAction
import com.jalvolia.minotia.pickexperience.tracking.LiveContestEntriesAction.EntryNetworkResultAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.jalvolia.redux.Store
import com.jalvolia.redux.dispatcher
import com.minotia.api.MinoTiaEntryService
import com.minotia.state.BottomSheetDialogType

/** The error codes after which the sheet closes (TUR-002 cancelled draft group, TUR-014 insufficient funds). */
private val closeSheetErrorCodes = setOf("TUR-002", "TUR-014")

/** The error codes after which the slip goes back to review (TUR-093 a player is out). */
private val returnToReviewErrorCodes = setOf("TUR-093")

/**
 * Enters the pick slip (`POST pick6-entry/users/entries/v3/pickslip`) and answers the outcome: a
 * placed entry moves the slip to SUCCESS and refreshes the user (balance); an error code shows its
 * sheet (partial entry, weekly limit, out player, insufficient funds, ...) and moves the slip back
 * as the code says. A call that fails on the network shows the network sheet.
 * [isFirstPickSubmission] is kept for the finalize tracking, which has no event here yet.
 */
internal suspend fun handleEnterPickSlipCommand(
    store: Store<Any>,
    action: PickSlipEntryAction,
    service: MinoTiaEntryService,
    entryDistributionInfoLink: String,
    partialEntryWeeklyLimitLink: String,
    isFirstPickSubmission: () -> Boolean,
    refreshUser: () -> Unit,
) {
    // The command copies the action's ids, amount, contest entries and pickable ids; the function
    // suspends until the service answers.
    val result = service.postEnterPickSlipCommand(
        EnterPickSlipCommandV3(
            pickGroupId = action.pickGroupId,
            contestGroupId = action.contestGroupId,
            entryAmount = action.entryAmount,
            contestEntries = action.contestEntries,
            pickableMarketSelectionIds = action.pickableIds,
        ),
    )
    // Cleared before the result is read, so every outcome below, a network failure included,
    // leaves isSubmitting false.
    store.dispatcher(SubmitInProgressAction(false))

    // A network failure gets fixed resource ids, a tracking event and NOT_SUBMITTED. Nothing else
    // is read from the result.
    result.networkError()?.also {
        store.dispatcher(BottomSheetDialogConfig(titleResId = 2131886405, messageResId = 2131886402, iconViewResId = 2131886352))
        store.dispatcher(EntryFailedAction(httpError = "Network Failure", httpMessage = "", entryAmount = action.entryAmount.toDouble()))
        store.dispatcher(PickSlipSubmitStatusSetAction(SubmitStatus.NOT_SUBMITTED))
        return
    }
    // A refused entry may come as an error answer or as a success that carries an error code.
    val response = result.data() ?: result.apiError()?.first
    // errorCode is null when there is no response, no response status or no code in it.
    val errorCode = response?.responseStatus?.errorCode
    // Only a success with no code counts as placed. For example, a success answer whose status
    // carries TUR-119 still falls through to the error path below.
    if (result.isSuccess() && errorCode == null) {
        store.dispatcher(EntryNetworkResultAction(action.entryAmount.toDouble(), null, null))
        refreshUser()
        store.dispatcher(PickSlipSubmitStatusSetAction(SubmitStatus.SUCCESS))
        return
    }

    // A code with no entry in ErrorMappings gets a default mapping with status 400, so tracking
    // and the generic sheet still have values.
    val error = ErrorMappings.errorMap.getOrDefault(errorCode, ErrorMapping(statusCode = 400, code = ""))
    store.dispatcher(EntryFailedAction(httpError = error.code, httpMessage = error.detail, entryAmount = action.entryAmount.toDouble()))
    // The sheet is chosen by the raw code. For TUR-118 both buttons are built only when a response
    // exists; without one the sheet has neither. Any code not listed uses the mapping's icon, or 0
    // when it has none.
    store.dispatcher(
        when (errorCode) {
            "TUR-118" -> BottomSheetDialogConfig(
                titleResId = error.titleResId,
                messageResId = error.messageResId,
                primaryButtonClickAction = response?.let { PartialEntryBottomSheetAction(store, it, action.pickGroupId) },
                dismissAction = response?.let { PartialEntryDismissAction(store, it, action.pickGroupId) },
                dialogType = BottomSheetDialogType.PARTIAL_ENTRY,
                partialEntryConfig = BottomSheetContentConfig.PartialEntryBottomSheetConfig(entryDistributionInfoLink),
            )
            "TUR-119" -> BottomSheetDialogConfig(
                titleResId = error.titleResId,
                messageResId = error.messageResId,
                dialogType = BottomSheetDialogType.WEEKLY_LIMIT,
                partialEntryConfig = BottomSheetContentConfig.PartialEntryBottomSheetConfig(partialEntryWeeklyLimitLink),
            )
            "TUR-093" -> BottomSheetDialogConfig(
                titleResId = error.titleResId,
                messageResId = error.messageResId,
                primaryButtonClickAction = PlayerLimitEntryFailedRetry(store),
                dialogType = BottomSheetDialogType.OUT_PLAYER,
            )
            "TUR-014" -> BottomSheetDialogConfig(
                titleResId = error.titleResId,
                messageResId = error.messageResId,
                dialogType = BottomSheetDialogType.INSUFFICIENT_FUNDS,
            )
            "TUR-002" -> BottomSheetDialogConfig(
                titleResId = error.titleResId,
                messageResId = error.messageResId,
                iconViewResId = 2131886352,
                dialogType = BottomSheetDialogType.DRAFTGROUP_CANCELLED,
            )
            else -> BottomSheetDialogConfig(titleResId = error.titleResId, messageResId = error.messageResId, iconViewResId = error.iconResId ?: 0)
        },
    )
    // The status follows the code sets at the top of the file. TUR-014 gives CLOSE_SHEET and
    // TUR-093 gives RETURN_TO_REVIEW; TUR-118, TUR-119 and any other code give NOT_SUBMITTED.
    store.dispatcher(
        PickSlipSubmitStatusSetAction(
            when (errorCode) {
                in closeSheetErrorCodes -> SubmitStatus.CLOSE_SHEET
                in returnToReviewErrorCodes -> SubmitStatus.RETURN_TO_REVIEW
                else -> SubmitStatus.NOT_SUBMITTED
            },
        ),
    )
}

/** TUR-118 on a proposal: only part of the amount can be entered; the sheet says so. */
internal fun showPartialEntryDialog(response: PickSlipResponse, store: Store<Any>, onDismissAction: () -> Unit, onBottomSheetAction: () -> Unit) =
    showProposalLimitDialog("TUR-118", BottomSheetDialogType.PARTIAL_ENTRY, response, store, onDismissAction, onBottomSheetAction)

/** TUR-119 on a proposal: the user's weekly limit allows no (full) entry. */
internal fun showWeeklyLimitDialog(response: PickSlipResponse, store: Store<Any>, onDismissAction: () -> Unit, onBottomSheetAction: () -> Unit) =
    showProposalLimitDialog("TUR-119", BottomSheetDialogType.WEEKLY_LIMIT, response, store, onDismissAction, onBottomSheetAction)

/** TUR-116: the same lineup was entered too many times. */
internal fun showMultipleLineupDialog(response: PickSlipResponse?, store: Store<Any>) = showLineupLimitDialog("TUR-116", response, store)

/** TUR-117: this lineup can't be entered again. */
internal fun showLineupDialog(response: PickSlipResponse?, store: Store<Any>) = showLineupLimitDialog("TUR-117", response, store)

/**
 * Shared by the TUR-118 and TUR-119 proposal sheets. The caller supplies both button callbacks,
 * and the server's status message becomes the sheet text.
 */
private fun showProposalLimitDialog(
    code: String,
    type: BottomSheetDialogType,
    response: PickSlipResponse,
    store: Store<Any>,
    onDismissAction: () -> Unit,
    onBottomSheetAction: () -> Unit,
) {
    // getValue throws NoSuchElementException when the code has no mapping, so only codes that
    // ErrorMappings contains may be passed.
    val error = ErrorMappings.errorMap.getValue(code)
    // Unlike showLineupLimitDialog, this clears the in-progress flag before the sheet is shown.
    store.dispatcher(SubmitInProgressAction(false))
    store.dispatcher(
        BottomSheetDialogConfig(
            titleResId = error.titleResId,
            messageResId = error.messageResId,
            primaryButtonClickAction = onBottomSheetAction,
            dismissAction = onDismissAction,
            dialogType = type,
            messageText = response.responseStatus?.message,
        ),
    )
}

/**
 * TUR-116 and TUR-117 both use the LINEUP_LIMIT sheet and differ only in the title and message
 * from their mappings. A null response leaves messageText null.
 */
private fun showLineupLimitDialog(code: String, response: PickSlipResponse?, store: Store<Any>) {
    // As with the proposal sheets, a code with no mapping makes getValue throw.
    val error = ErrorMappings.errorMap.getValue(code)
    store.dispatcher(
        BottomSheetDialogConfig(
            titleResId = error.titleResId,
            messageResId = error.messageResId,
            dialogType = BottomSheetDialogType.LINEUP_LIMIT,
            messageText = response?.responseStatus?.message,
        ),
    )
}
