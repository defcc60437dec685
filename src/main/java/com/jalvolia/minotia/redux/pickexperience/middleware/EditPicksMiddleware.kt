/*
 * Handles the lineup-editing actions after each one has passed down the middleware chain. Starting
 * an edit only updates state. Submitting sends the new draftable ids to the entry service, and
 * loading player details asks the repository for them. Both requests run on the given coroutine
 * scope. Each outcome becomes more store dispatches: an error dialog, the edit-lineup error (null
 * on success), a tracking action or the loaded details. For server errors, the dialog text and
 * tracking code come from looking up the response's error code in MinoTiaErrors.errors.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import com.jalvolia.minotia.redux.pickexperience.actions.LineupPlayerDetailsLoaded
import com.jalvolia.minotia.redux.pickexperience.actions.LoadLineupPlayerDetails
import com.jalvolia.minotia.redux.pickexperience.actions.SetEditLineupError
import com.jalvolia.minotia.redux.pickexperience.actions.StartEditLineup
import com.jalvolia.minotia.redux.pickexperience.actions.SubmitEditLineup
import com.jalvolia.minotia.redux.pickexperience.actions.UpdatePickExperienceState
import com.jalvolia.minotia.model.pickexperience.MinoTiaError
import com.jalvolia.minotia.model.pickexperience.MinoTiaErrors
import com.jalvolia.minotia.R
import com.jalvolia.minotia.tracking.TrackEditLineupResult
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.createMiddleware
import com.minotia.api.MinoTiaEntryService
import com.minotia.model.EditUserLineupCommand
import com.minotia.model.EditUserLineupCommandV2
import com.minotia.state.DialogType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.jalvolia.minotia.redux.pickexperience.actions.ErrorDialogState
import com.jalvolia.minotia.repository.PickExperienceRepository

/**
 * The middleware returns without waiting for the requests it launches, so their results arrive
 * later as separate dispatches.
 */
fun createEditPicksMiddleware(
    coroutineScope: CoroutineScope,
    service: MinoTiaEntryService,
    pickExperienceRepository: PickExperienceRepository
): (ReduxStore<Any?>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit = createMiddleware { store, next, action ->
    next(action)
    // Follow-up actions go through store.dispatch rather than next, so each one runs through the
    // whole middleware chain from the top.
    val dispatch = { anAction: ReduxAction -> store.dispatch(anAction) }
    when (action) {
        is StartEditLineup -> {
            // Starting an edit makes no network call; the current lineup is passed by position
            // after the named flags.
            dispatch(
                UpdatePickExperienceState(
                    contestId = action.contestId,
                    updateDraftedStatus = false,
                    isEditingPicks = true,
                    action.lineup
                )
            )
        }

        is SubmitEditLineup -> {
            // All three outcome callbacks below are registered on the same result value.
            coroutineScope.launch {
                // useV2Lineup only chooses which command type is sent; both types carry the same
                // lineupId and draftableIds.
                val result = if (!action.useV2Lineup()) {
                    service.editLineup(EditUserLineupCommand(action.lineupId, action.draftableIds))
                } else {
                    service.editLineup(EditUserLineupCommandV2(action.lineupId, action.draftableIds))
                }
                // On success, any earlier edit error is cleared with null, and tracking gets a
                // null tag, a null code and true.
                result.onSuccess { response ->
                    dispatch(SetEditLineupError(null))
                    dispatch(
                        TrackEditLineupResult(
                            action.lineupId,
                            null,
                            null,
                            true
                        )
                    )
                }
                // The HTTP code is not used; dialog and tracking data depend only on the error
                // code in the response body.
                result.onFailureServer { errorResponse, code ->
                    // Unknown error codes fall back to a generic 400 error.
                    val minoTiaError = MinoTiaErrors.errors.getOrDefault(
                        errorResponse?.responseStatus?.errorCode,
                        MinoTiaError(statusCode = 400, errorTag = "")
                    )

                    // Only these two tags get their own dialog type. Any other tag, including the
                    // empty tag of the fallback, gives STANDARD. For example, an unlisted error
                    // code falls back to tag "", which maps to STANDARD.
                    val dialogType = when (minoTiaError.errorTag) {
                        "TUR-093" -> DialogType.OUT_PLAYER
                        "TUR-089" -> DialogType.ENTRY_WITHDRAWN
                        else -> DialogType.STANDARD
                    }

                    dispatch(
                        ErrorDialogState(
                            dialogType = dialogType,
                            titleRes = minoTiaError.titleRes,
                            messageRes = minoTiaError.messageRes,
                            confirmButtonText = R.string.out_status_dialog_button
                        )
                    )
                    // If the response or its status is missing, the Throwable is created with a
                    // null message.
                    dispatch(
                        SetEditLineupError(
                            Throwable(errorResponse?.responseStatus?.message)
                        )
                    )
                    // Failed edits are tracked with the tag and tracking code from the looked-up
                    // error and false.
                    dispatch(
                        TrackEditLineupResult(
                            action.lineupId,
                            minoTiaError.errorTag,
                            minoTiaError.trackingCode,
                            false
                        )
                    )
                }
                // Network failures skip the error lookup; the dialog uses generic strings and does
                // not set dialogType or confirmButtonText.
                result.onFailureNetwork { throwable ->
                    dispatch(
                        ErrorDialogState(
                            titleRes = R.string.generic_error_title,
                            messageRes = R.string.generic_error_message
                        )
                    )
                    dispatch(SetEditLineupError(throwable))
                    // A network failure is tracked under a fixed tag with an empty tracking code.
                    dispatch(
                        TrackEditLineupResult(
                            action.lineupId,
                            "Network Failure",
                            "",
                            false
                        )
                    )
                }
            }
        }

        is LoadLineupPlayerDetails -> {
            // An entry id of 0 means there is no entry to load details for.
            if (action.entryId != 0 && action.draftableIds.isNotEmpty()) {
                // When the guard above fails, no request is made and no LineupPlayerDetailsLoaded
                // is dispatched.
                coroutineScope.launch {
                    val result = pickExperienceRepository.getLineupPlayerDetailsByDraftableIdsCommand(
                        action.entryId,
                        action.draftableIds
                    )
                    // On success, the details map keyed by draftable id is passed along with a
                    // null error.
                    result.onSuccess { response ->
                        dispatch(LineupPlayerDetailsLoaded(null, response.draftableIdToLineupPlayerDetail))
                    }
                    // Server errors use the same lookup and fallback as the submit path, but the
                    // dialog sets no dialog type or button text.
                    result.onFailureServer { errorResponse, code ->
                        val minoTiaError = MinoTiaErrors.errors.getOrDefault(
                            errorResponse?.responseStatus?.errorCode,
                            MinoTiaError(statusCode = 400, errorTag = "")
                        )

                        dispatch(
                            ErrorDialogState(
                                titleRes = minoTiaError.titleRes,
                                messageRes = minoTiaError.messageRes
                            )
                        )
                        // Only the error is passed here; the details argument is left to the
                        // action's default.
                        dispatch(
                            LineupPlayerDetailsLoaded(
                                error = Throwable(errorResponse?.responseStatus?.message)
                            )
                        )
                    }
                }
            }
        }
    }
    // The action is returned after all synchronous dispatches, while launched requests may still
    // be running.
    action
}
