/*
 * Redux middleware that reacts to two pick slip actions by launching coroutines on the given
 * scope, calling the entry service and turning each outcome into further store dispatches. A query
 * goes through postPickSlipQuery, an error-code check and an entry-fee check before
 * postContestLists loads the contests. An entry posts a V1 or V2 command, moves the submit
 * progress forward, then shows a dialog or records success depending on redistribution and contest
 * changes. API error codes choose the error mapping, the dialog type and, through the three code
 * sets, the final submit status. Every outcome path that sets loading or submit status ends with a
 * SetLoading(false) or SetSubmitStatus dispatch.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import pickexperience.EnterPickSlipAction
import pickexperience.HideSubmitDialog
import pickexperience.PickExperienceState
import pickexperience.PickSlipQueryAction
import pickexperience.SetAvailableBalance
import pickexperience.SetContestId
import pickexperience.SetContestLists
import pickexperience.SetEntryAmount
import pickexperience.SetEntryFee
import pickexperience.SetLoading
import pickexperience.SetPickCount
import pickexperience.SetSubmitProgress
import pickexperience.SetSubmitStatus
import errors.EntryErrorMappings
import errors.PickSixError
import errors.PickSlipErrorMappings
import com.jalvolia.minotia.R
import com.jalvolia.minotia.tracking.PickSlipEntryEvent
import com.jalvolia.minotia.tracking.PickSlipReviewEvent
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.pickslip.PickSlipFinalizeEventAction
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.middleware
import com.minotia.api.MinoTiaEntryService
import com.minotia.model.pickslip.EnterPickSlipCommand
import com.minotia.model.pickslip.EnterPickSlipCommandV2
import com.minotia.state.DialogScreen
import com.minotia.state.DialogType
import com.minotia.state.SubmitStatus
import league.leagueNameAt
import pickslip.ContestListRequest
import pickslip.EnterPickSlipResult
import pickslip.PickSlipQuery
import events.PickSlipFinalizeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dialog.DialogDismissed
import dialog.ErrorDialogState
import redirect.DialogRedirect
import java.math.BigDecimal

// Error codes whose error dialog redirects to contact
private val distributionChangeErrorCodes =
    setOf("TUR-060", "TUR-073")
/**
 * Checked at the submit-status step only after closeSheetErrorCodes, so a code listed in both sets
 * would resolve to CLOSE_SHEET. TUR-060 is also in distributionChangeErrorCodes, so that error
 * shows a contact redirect and then returns to review.
 */
private val returnToReviewErrorCodes = setOf(
    "TUR-022",
    "TUR-038",
    "TUR-060"
)
/**
 * Both codes here end the entry with SubmitStatus.CLOSE_SHEET; the dialog they show comes from the
 * general else branch of the error switch.
 */
private val closeSheetErrorCodes =
    setOf("TUR-014", "TUR-015")

/**
 * The two link providers are invoked synchronously while the action is being handled, before any
 * coroutine starts. isFirstPickSubmission is optional and is read only on a fully successful
 * entry. Requests run on the caller-supplied scope, so cancelling that scope also cancels any
 * result dispatches still pending.
 */
fun createPickSlipMiddleware(
    service: MinoTiaEntryService,
    partialEntryInfoLinkProvider: () -> String,
    entryDistributionInfoLinkProvider: () -> String,
    isFirstPickSubmission: (() -> Boolean)?,
    scope: CoroutineScope
): (ReduxStore<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit = middleware { store, next, action ->
    when (action) {
        is PickSlipQueryAction -> {
            // The link is read at dispatch time, so a change to the provider's value after this
            // point does not affect dialogs from this request.
            val partialEntryInfoLink = partialEntryInfoLinkProvider.invoke()
            // Missing values default to 0 picks and BigDecimal.ZERO, so a query without an entry
            // amount is later compared against a fee of 0.0.
            val query = PickSlipQuery(
                pickCount = action.pickCount ?: 0, entryAmount = action.entryAmount ?: BigDecimal.ZERO,
                draftGroupId = action.draftGroupId, playerIds = action.playerIds
            )
            // The launch does not wait for the request; its results arrive later as separate
            // dispatches.
            scope.launch { handlePickSlipQuery(service, query, store, action, partialEntryInfoLink) }
        }
        is EnterPickSlipAction -> {
            val partialEntryInfoLink = partialEntryInfoLinkProvider.invoke()
            val entryDistributionInfoLink = entryDistributionInfoLinkProvider.invoke()
            // The state is captured before launch, so the league and contest data used for
            // tracking reflect the moment of the action, not the moment the response arrives. The
            // cast throws if the store state is another type.
            val state = store.state as PickExperienceState
            scope.launch {
                handleEnterPickSlipCommand(
                    action,
                    service,
                    store,
                    entryDistributionInfoLink,
                    partialEntryInfoLink,
                    state,
                    isFirstPickSubmission
                )
            }
        }
        else -> null
    }
    // The when's value is discarded; the lambda's final value is the incoming action itself.
    action
}

/**
 * Runs the pick slip query and, only when it succeeds without a mapped error or a fee change,
 * chains a second request for the contest lists. Each path ends by clearing the loading flag.
 */
private suspend fun handlePickSlipQuery(
    service: MinoTiaEntryService,
    query: PickSlipQuery,
    store: ReduxStore<Any>,
    action: PickSlipQueryAction,
    partialEntryInfoLink: String
) {
    service.postPickSlipQuery(query).onSuccess {
        val pickSlipQueryResponse = this.data
        // Contest ids are deduplicated into a set here, but the request is only sent if both
        // checks below pass.
        val contestRequest = ContestListRequest(pickSlipQueryResponse.contests.map { it.id }.toSet())
        // Balance and entry amount are both set from the response fee before the error checks, so
        // they are updated even when an error dialog follows.
        store.dispatch(SetAvailableBalance(pickSlipQueryResponse.entryFee))
        store.dispatch(SetEntryAmount(pickSlipQueryResponse.entryFee))

        // An error code with no mapping yields null and falls through to the fee check.
        val error = PickSlipErrorMappings.errors[pickSlipQueryResponse.status?.errorCode]
        if (error != null) {
            store.dispatch(
                ErrorDialogState(
                    titleRes = error.titleRes,
                    messageRes = error.messageRes,
                    primaryMessageRes = error.buttonRes,
                    dialogScreen = DialogScreen.PICKSLIP_REVIEW
                )
            )
            // Tracking reports the amount the user requested, not the fee the server returned.
            store.dispatch(PickSlipEntryEvent(action.entryAmount?.toDouble(), error.trackingTitle, error.trackingMessage))
            store.dispatch(SetLoading(false))
            // Returning from the onSuccess lambda skips the fee check and the contest request; the
            // chained error handlers are unaffected.
            return@onSuccess
        }

        // Comparison is done as Double, so 10 requested and 10.0 returned match, while 10
        // requested and 5.0 returned opens the partial-entry dialog.
        if (pickSlipQueryResponse.entryFee != query.entryAmount.toDouble()) {
            store.dispatch(
                ErrorDialogState(
                    dialogType = DialogType.PARTIAL_ENTRY,
                    titleRes = R.string.entry_fee_update_title,
                    messageRes = R.string.entry_fee_update_details,
                    primaryMessageRes = R.string.entry_fee_update_confirm,
                    tertiaryMessageRes = R.string.distribution_changes_dialog_content_underline,
                    dialogRedirect = DialogRedirect.Link(partialEntryInfoLink),
                    dialogScreen = DialogScreen.PICKSLIP_REVIEW
                )
            )
            // Loading is cleared and the contest request is skipped; the user must respond to the
            // fee dialog first.
            return@onSuccess store.dispatch(SetLoading(false))
        }
        // Pick count is stored only once both checks have passed.
        store.dispatch(SetPickCount(pickSlipQueryResponse.pickCount))
        // This nested request has its own success, API-error and network-error handlers, separate
        // from the outer query's.
        service.postContestLists(contestRequest).onSuccess {
            store.dispatch(
                PickSlipReviewEvent(
                    previousEntryFee = pickSlipQueryResponse.entryFee, errorType = null, errorMessage = null
                )
            )
            // The contest lists are stored together with the original query response.
            store.dispatch(SetContestLists(this.data, pickSlipQueryResponse))
            store.dispatch(SetLoading(false))
        }.onApiError {
            // Plain let runs even when the code is null; getOrDefault then supplies a PickSixError
            // with empty tracking strings and status 400.
            this.error?.first?.responseStatus?.errorCode.let { errorCode ->
                val error = PickSlipErrorMappings.errors.getOrDefault(
                    errorCode,
                    PickSixError(trackingMessage = "", statusCode = 400, trackingTitle = "")
                )
                // Unlike the mapped-error path above, this failure sends both a review event and
                // an entry event.
                store.dispatch(
                    PickSlipReviewEvent(
                        action.entryAmount?.toDouble(), error.trackingTitle, error.trackingMessage
                    )
                )
                store.dispatch(
                    PickSlipEntryEvent(action.entryAmount?.toDouble(), error.trackingTitle, error.trackingMessage)
                )
                store.dispatch(
                    ErrorDialogState(
                        titleRes = error.titleRes,
                        messageRes = error.messageRes,
                        primaryMessageRes = error.buttonRes,
                        dialogScreen = DialogScreen.PICKSLIP_REVIEW
                    )
                )
                store.dispatch(SetLoading(false))
            }
        }.onNetworkError {
            // This network-error dialog omits primaryMessageRes, whereas the outer network-error
            // dialog sets one.
            store.dispatch(
                ErrorDialogState(
                    titleRes = R.string.generic_error_title,
                    messageRes = R.string.generic_error_message,
                    dialogScreen = DialogScreen.PICKSLIP_REVIEW
                )
            )
            store.dispatch(PickSlipReviewEvent(action.entryAmount?.toDouble(), "Network Failure", ""))
            store.dispatch(PickSlipEntryEvent(action.entryAmount?.toDouble(), "Network Failure", ""))
            store.dispatch(SetLoading(false))
        }
    }.onApiError {
        this.error?.first?.responseStatus?.errorCode.let { errorCode ->
            val error = PickSlipErrorMappings.errors.getOrDefault(
                this.error?.first?.responseStatus?.errorCode,
                PickSixError(trackingMessage = "", statusCode = 400, trackingTitle = "")
            )
            // TUR-002 gets the DRAFTGROUP_CANCELLED dialog type and fixed button text instead of
            // the mapping's button resource.
            if (errorCode == "TUR-002") {
                store.dispatch(
                    ErrorDialogState(
                        dialogType = DialogType.DRAFTGROUP_CANCELLED,
                        titleRes = error.titleRes,
                        messageRes = error.messageRes,
                        primaryMessageRes = R.string.error_message_button_text,
                        dialogScreen = DialogScreen.PICKSLIP_REVIEW
                    )
                )
            } else {
                store.dispatch(
                    ErrorDialogState(
                        titleRes = error.titleRes,
                        messageRes = error.messageRes,
                        primaryMessageRes = error.buttonRes,
                        dialogScreen = DialogScreen.PICKSLIP_REVIEW
                    )
                )
            }
            // Review and entry events carry the same mapped tracking title and message for every
            // API error.
            store.dispatch(
                PickSlipReviewEvent(
                    action.entryAmount?.toDouble(), error.trackingTitle, error.trackingMessage
                )
            )
            store.dispatch(PickSlipEntryEvent(action.entryAmount?.toDouble(), error.trackingTitle, error.trackingMessage))
            store.dispatch(SetLoading(false))
        }
    }.onNetworkError {
        store.dispatch(
            ErrorDialogState(
                titleRes = R.string.generic_error_title,
                messageRes = R.string.generic_error_message,
                primaryMessageRes = R.string.error_message_button_text,
                dialogScreen = DialogScreen.PICKSLIP_REVIEW
            )
        )
        store.dispatch(PickSlipReviewEvent(action.entryAmount?.toDouble(), "Network Failure", ""))
        store.dispatch(PickSlipEntryEvent(action.entryAmount?.toDouble(), "Network Failure", ""))
        store.dispatch(SetLoading(false))
    }
}

/**
 * Posts the entry command and translates the result into a dialog, tracking event and submit
 * status. Relies on the state snapshot taken before launch for league and contest data.
 */
private suspend fun handleEnterPickSlipCommand(
    action: EnterPickSlipAction, service: MinoTiaEntryService, store: ReduxStore<Any>,
    entryDistributionInfoLink: String, partialEntryInfoLink: String,
    state: PickExperienceState,
    isFirstPickSubmission: (() -> Boolean)?
) {
    // Both command types are built from the same seven action fields in the same order; only the
    // class differs.
    val result = if (!action.isV2Enabled()) {
        service.postEnterPickSlipCommand(
            EnterPickSlipCommand(
                action.contestId,
                action.entryAmount,
                action.draftGroupId,
                action.pickCount,
                action.contestEntries,
                action.entryKey,
                action.isResubmission
            )
        )
    } else {
        service.postEnterPickSlipCommand(
            EnterPickSlipCommandV2(
                action.contestId,
                action.entryAmount,
                action.draftGroupId,
                action.pickCount,
                action.contestEntries,
                action.entryKey,
                action.isResubmission
            )
        )
    }

    // Dispatched after the post returns, whatever the outcome, so failures also leave progress at
    // this stage.
    store.dispatch(SetSubmitProgress(.3f, .9f))

    result.onSuccess {
        val data: EnterPickSlipResult = this.data
        store.dispatch(SetSubmitProgress(.9f, 1f))
        // Suspends for 300 ms after progress reaches 1 before any outcome dialog or status is
        // dispatched.
        delay(300)
        // Branches are tried in order. For example, no redistribution with contestChangeCount 2
        // but an empty contestChanges list matches neither of the next two conditions and falls to
        // the success branch.
        if (data.hasRedistribution) {
            // The entry fee becomes amountChange before either redistribution dialog is shown.
            store.dispatch(SetEntryFee(data.amountChange.toDouble()))
            // compareTo ignores scale, so an amountChange of 0.00 also counts as zero here and
            // does not take the partial-entry branch below.
            if (data.amountChange.compareTo(BigDecimal.ZERO) == 0) {
                store.dispatch(
                    ErrorDialogState(
                        dialogType = DialogType.DISTRIBUTION,
                        titleRes = R.string.distribution_changes_title,
                        messageRes = R.string.distribution_changes_dialog_content,
                        primaryMessageRes = R.string.distribution_changes_confirm_button,
                        tertiaryMessageRes = R.string.distribution_changes_dialog_content_underline,
                        secondaryMessageRes = R.string.distribution_changes_cancel_button,
                        dialogRedirect = DialogRedirect.Link(entryDistributionInfoLink),
                        dialogScreen = DialogScreen.PICKSLIP_SUBMIT
                    )
                )
            } else {
                // A nonzero amountChange means only part of the entry went through, so the
                // partial-entry wording with redistribution is used.
                store.dispatch(
                    ErrorDialogState(
                        dialogType = DialogType.DISTRIBUTION,
                        titleRes = R.string.partial_entry_confirmation_title,
                        messageRes = R.string.partial_entry_confirmation_with_redistribution_details,
                        primaryMessageRes = R.string.distribution_changes_confirm_button,
                        tertiaryMessageRes = R.string.distribution_changes_dialog_content_underline,
                        secondaryMessageRes = R.string.distribution_changes_cancel_button,
                        dialogRedirect = DialogRedirect.Link(entryDistributionInfoLink),
                        dialogScreen = DialogScreen.PICKSLIP_SUBMIT
                    )
                )
            }
        } else if (data.contestChangeCount > 0 && data.contestChanges.isNotEmpty()) {
            // Contest changes without redistribution also update the fee from amountChange and
            // then close the sheet.
            store.dispatch(SetEntryFee(data.amountChange.toDouble()))
            store.dispatch(
                ErrorDialogState(
                    dialogType = DialogType.CONTEST_CHANGES,
                    titleRes = R.string.partial_entry_confirmation_title,
                    messageRes = R.string.partial_entry_confirmation_without_redistribution_details,
                    primaryMessageRes = R.string.ok_confirm,
                    tertiaryMessageRes = R.string.distribution_changes_dialog_content_underline,
                    dialogRedirect = DialogRedirect.Link(partialEntryInfoLink),
                    dialogScreen = DialogScreen.PICKSLIP_SUBMIT
                )
            )
            store.dispatch(SetSubmitStatus(SubmitStatus.CLOSE_SHEET))
        } else if (data.contestChangeCount == 0) {
            store.dispatch(
                ErrorDialogState(
                    dialogType = DialogType.CONTEST_CHANGES,
                    titleRes = R.string.entry_unavailable_title,
                    messageRes = R.string.entry_unavailable_pick_level,
                    primaryMessageRes = R.string.error_message_button_text,
                    dialogScreen = DialogScreen.PICKSLIP_SUBMIT
                )
            )
            // A zero contest change count means nothing was entered, so the user is sent back to
            // review.
            store.dispatch(SetSubmitStatus(SubmitStatus.RETURN_TO_REVIEW))
        } else {
            // The selected league's id and the value from leagueNameAt are both passed to the
            // finalize event.
            val leagueName = state.leagueSelection.leagues[state.leagueSelection.selectedIndex]?.id
            store.dispatch(
                PickSlipFinalizeEvent(
                    leagueName, leagueNameAt(state.leagueSelection.leagues, state.leagueSelection.selectedIndex),
                    action.contestId, action.contestEntries.joinToString(",") {
                        it.id
                    }, ActionType.SUCCESS, PickSlipFinalizeEventAction.SUBMISSION_SUCCESS, data.amountChange.toDouble(),
                    state.entry.contests.size, isFirstSubmission = isFirstPickSubmission?.invoke()
                )
            )

            store.dispatch(SetSubmitStatus(SubmitStatus.SUCCESS))
        }
        // Runs after every success branch, including those that opened a dialog.
        store.dispatch(HideSubmitDialog)
    }.onNetworkError {
        // Network failures show no dialog; they only log the failure and reset the submit status.
        val leagueName = state.leagueSelection.leagues[state.leagueSelection.selectedIndex]?.id
        store.dispatch(
            PickSlipFinalizeEvent(
                leagueName, leagueNameAt(state.leagueSelection.leagues, state.leagueSelection.selectedIndex),
                action.contestId,
                action.contestEntries.joinToString(",") { it.id }, ActionType.FAILURE,
                PickSlipFinalizeEventAction.SUBMISSION_FAILED, errorType = "Network Failure", errorMessage = ""
            )
        )
        // NOT_SUBMITTED leaves the entry open for another attempt.
        store.dispatch(SetSubmitStatus(SubmitStatus.NOT_SUBMITTED))
    }.onApiError {
        // Entry errors are looked up in EntryErrorMappings, not the pick slip mappings used by the
        // query path.
        this.error?.first?.responseStatus?.errorCode.let { errorCode ->
            val error = EntryErrorMappings.errors.getOrDefault(
                this.error?.first?.responseStatus?.errorCode,
                PickSixError(trackingMessage = "", statusCode = 400, trackingTitle = "")
            )
            val leagueName = state.leagueSelection.leagues[state.leagueSelection.selectedIndex]?.id
            store.dispatch(
                PickSlipFinalizeEvent(
                    leagueName, leagueNameAt(state.leagueSelection.leagues, state.leagueSelection.selectedIndex),
                    action.contestId,
                    action.contestEntries.joinToString(",") { it.id }, ActionType.FAILURE,
                    PickSlipFinalizeEventAction.SUBMISSION_FAILED, errorMessage = error.trackingMessage,
                    errorType = error.trackingTitle
                )
            )

            when (errorCode) {
                "TUR-003" -> {
                    // TUR-003 closes the submit dialog without any error dialog; its submit status
                    // below still resolves to NOT_SUBMITTED.
                    store.dispatch(HideSubmitDialog)
                    store.dispatch(DialogDismissed)
                }
                "TUR-062" -> {
                    // TUR-062 keeps the submit dialog open and shows the mapping's own button
                    // text.
                    store.dispatch(
                        ErrorDialogState(
                            dialogType = DialogType.ENTRY_NOT_CONFIRMED,
                            titleRes = error.titleRes,
                            messageRes = error.messageRes,
                            primaryMessageRes = error.buttonRes,
                            dialogScreen = DialogScreen.PICKSLIP_SUBMIT
                        )
                    )
                }
                "TUR-002", "TUR-093" -> {
                    store.dispatch(HideSubmitDialog)
                    store.dispatch(
                        ErrorDialogState(
                            dialogType = if (errorCode == "TUR-002") {
                                DialogType.DRAFTGROUP_CANCELLED
                            } else {
                                DialogType.OUT_PLAYER
                            }, titleRes = error.titleRes, messageRes = error.messageRes,
                            primaryMessageRes = R.string.error_message_button_text,
                            dialogScreen = DialogScreen.PICKSLIP_SUBMIT
                        )
                    )
                    if (errorCode == "TUR-093") {
                        // Only the out-player case re-sets the contest id with the stale flag.
                        store.dispatch(SetContestId(action.contestId, false, isStaleError = true))
                    }
                }
                else -> {
                    store.dispatch(HideSubmitDialog)
                    store.dispatch(
                        ErrorDialogState(
                            titleRes = error.titleRes,
                            messageRes = error.messageRes,
                            primaryMessageRes = R.string.error_message_button_text,
                            tertiaryMessageRes = error.underlineRes,
                            dialogRedirect = DialogRedirect.Contact.takeIf { errorCode in distributionChangeErrorCodes }
                                ?: DialogRedirect.None,
                            dialogScreen = DialogScreen.PICKSLIP_SUBMIT
                        )
                    )
                }
            }

            // Computed for every API error after its dialog: TUR-014 gives CLOSE_SHEET, TUR-060
            // gives RETURN_TO_REVIEW, and TUR-062 or an unmapped code gives NOT_SUBMITTED.
            val submitStatus = when {
                errorCode in closeSheetErrorCodes -> SubmitStatus.CLOSE_SHEET
                errorCode in returnToReviewErrorCodes -> SubmitStatus.RETURN_TO_REVIEW
                else -> SubmitStatus.NOT_SUBMITTED
            }
            store.dispatch(SetSubmitStatus(submitStatus))
        }
    }
}
