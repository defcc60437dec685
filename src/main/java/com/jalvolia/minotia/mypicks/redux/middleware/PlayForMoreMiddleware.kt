/*
 * Drives the play-for-more network calls. Each handled action is first passed down the chain, then
 * a coroutine on the scope calls the service and dispatches the outcome. The entry step reads the
 * contest group that the proposal answer stored in state, so an entry carries a group only after a
 * proposal has succeeded.
 */
package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.R
import com.jalvolia.minotia.common.model.pickslip.PickSlipQuery
import com.jalvolia.minotia.mypicks.redux.actions.FetchPickSlipDetails
import com.jalvolia.minotia.mypicks.redux.actions.PickSlipDetailsLoaded
import com.jalvolia.minotia.mypicks.redux.actions.PickSlipQueryLoaded
import com.jalvolia.minotia.mypicks.redux.actions.ShowDialog
import com.jalvolia.minotia.mypicks.redux.actions.SubmitPickSlip
import com.jalvolia.minotia.mypicks.redux.actions.SubmitEntry
import com.jalvolia.minotia.mypicks.redux.actions.SubmitEntryResult
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.common.model.pickslip.EnterPickSlipCommandV3
import com.jalvolia.networking.calladapter.NetworkResultWithError
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware
import com.minotia.api.MinoTiaEntryService
import com.minotia.state.DialogScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Play for more's calls, on [scope]: the pick slip's details (the lineup by its key, then its pick
 * group's remaining play), the proposal for the added amount on the lineup's picks (a refused
 * proposal shows its message on the play-for-more sheet) and the entry of the proposal.
 */
fun createPlayForMoreMiddleware(
    service: MinoTiaEntryService,
    scope: CoroutineScope,
): (Store<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit =
    createMiddleware<Any> { store, next, action ->
        next(action)
        // Other actions pass through with no call.
        when (action) {
            is FetchPickSlipDetails -> action.pickSlipId?.let { key ->
                scope.launch {
                    // A null pickSlipId launches nothing. Only the first lineup of the answer is
                    // used, and a failed call gives a null lineup.
                    val lineup = service.getUserLineupsByUserLineupKeys(key).data()?.userLineups?.firstOrNull()
                    // Remaining play needs the lineup's pick group, so it is skipped when the
                    // lineup is missing.
                    val remainingPlay = lineup?.let { service.getRemainingPlayDetails(it.pickGroupId).data() }
                    // Dispatched even when both are null, so the reducer keeps the opening's
                    // values.
                    store.dispatch(PickSlipDetailsLoaded(lineup, remainingPlay))
                }
            }
            is SubmitPickSlip -> scope.launch {
                // The draftable ids become a set, so a repeated id is sent once.
                val result = service.postPickSlipQuery(PickSlipQuery(action.draftGroupId, action.entryAmount, pickableMarketSelectionIds = action.draftableIds.toSet()))
                val response = result.data()
                // An answer counts only when it is present and its status carries no error code.
                if (response != null && response.responseStatus?.errorCode == null) {
                    store.dispatch(PickSlipQueryLoaded(response))
                } else {
                    // The refusal's message comes from the decoded answer or, on an HTTP error,
                    // from its error body; it may be null.
                    val message = (response ?: (result as? NetworkResultWithError.HttpError)?.errorBody)?.responseStatus?.message
                    store.dispatch(ShowDialog(R.string.generic_error_title, R.string.ok_confirm, message, DialogScreen.PICKSLIP_REVIEW))
                }
            }
            is SubmitEntry -> scope.launch {
                // Read when the coroutine runs, from the proposal answer the reducer stored.
                val contestGroupId = (store.state as MyPicksState).playForMore.contestGroupId
                val result = service.postEnterPickSlipCommand(
                    EnterPickSlipCommandV3(action.draftGroupId, contestGroupId, action.entryAmount, contestEntries = action.contests, pickableMarketSelectionIds = action.draftableIds, requestId = action.requestId),
                )
                val status = (result.data() ?: (result as? NetworkResultWithError.HttpError)?.errorBody)?.responseStatus
                // Success needs both a successful call and no error code in the status.
                if (result.isSuccess() && status?.errorCode == null) {
                    store.dispatch(SubmitEntryResult())
                    action.onSuccess()
                } else {
                    // A missing code still becomes a non-null one, so the reducer never reads a
                    // failure as a placed entry.
                    store.dispatch(SubmitEntryResult(status?.errorCode ?: "", status?.message))
                }
            }
        }
    }
