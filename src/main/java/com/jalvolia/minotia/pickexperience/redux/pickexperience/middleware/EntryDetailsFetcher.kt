/*
 * Fetches entry details for one pick group and turns the outcome into EntrySuggestionLoadedAction
 * dispatches on the store. The middleware builds it when a pick group is toggled and runs it in a
 * coroutine on the IO dispatcher. The toggle action supplies isEntrySuggestionShown for the
 * success case.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.pickexperience.model.api.pick6.EntryDetailsResponse
import com.jalvolia.redux.Store
import com.jalvolia.minotia.pickexperience.repository.PickExperienceRepository
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.EntrySuggestionLoadedAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickGroupToggleAction

internal class EntryDetailsFetcher(
    private val repository: PickExperienceRepository,
    private val pickGroupId: Int,
    private val store: Store<Any>,
    private val action: PickGroupToggleAction,
) {
    suspend operator fun invoke() {
        // The success, error and failure checks are separate steps, not an else chain, so each one
        // that holds dispatches its own action.
        repository.getEntryDetails(pickGroupId).apply {
            if (isSuccess()) {
                // The body is cast straight to EntryDetailsResponse, and its fields map one to one
                // onto the loaded action.
                val response = body() as EntryDetailsResponse
                store.dispatch.invoke(
                    EntrySuggestionLoadedAction(
                        pickSetSizesWithAvailableContests = response.pickSetSizesWithAvailableContests,
                        entrySuggestionToAdd = response.entrySuggestion,
                        payoutPackages = response.payoutPackages,
                        maxLineupSizeToAdd = response.maxLineupSize,
                        minLineupSizeToAdd = response.minLineupSize,
                        isEntrySuggestionShown = action.isEntrySuggestionShown
                    )
                )
            }

            // Any non-null error dispatches the action with an IllegalArgumentException and logs
            // it, whatever the error holds.
            when (error()) {
                null -> Unit
                else -> {
                    val exception = IllegalArgumentException("Missing a pickGroup ID argument.")
                    store.dispatch.invoke(EntrySuggestionLoadedAction(exception = exception))
                    logError("Error from %s: Missing a pickGroup ID argument.", "EntryDetailsResponse")
                }
            }

            // A non-null failure is reported as a plain Exception and logged under the response
            // name.
            failure()?.also {
                val exception = Exception("Network call failure.")
                store.dispatch.invoke(EntrySuggestionLoadedAction(exception = exception))
                logError("Failure from %s.", "EntryDetailsResponse")
            }
        }
    }
}
