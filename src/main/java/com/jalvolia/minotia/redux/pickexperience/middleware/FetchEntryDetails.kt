/*
 * Fetches entry details for one draft group and turns the repository result into
 * EntryDetailsLoadedAction dispatches on the store. On success, five lineup and contest fields
 * from the response are copied into one action. An error code or a failure each produce an
 * error-only action plus a log line. The success, error-code and failure checks are independent,
 * so the actions dispatched follow whatever the result reports. The middleware launches this only
 * for a non-zero id.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import a6.EntryDetailsLoadedAction
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.model.api.EntryDetailsResponse
import com.jalvolia.redux.ReduxStore
import w5.PickExperienceRepository

internal suspend fun fetchEntryDetails(repository: PickExperienceRepository, draftGroupId: Int, store: ReduxStore<Any>) {
    val result = repository.getEntryDetails(draftGroupId)
    if (result.isSuccess()) {
        val response = result.body() as EntryDetailsResponse
        store.dispatch().invoke(
            EntryDetailsLoadedAction(
                pickSetSizes = response.pickSetSizesWithAvailableContests,
                entrySuggestions = response.entrySuggestion,
                payoutPackages = response.payoutPackages,
                maxLineupSize = response.maxLineupSize,
                minLineupSize = response.minLineupSize
            )
        )
    }
    result.errorCode()?.let {
        store.dispatch().invoke(
            EntryDetailsLoadedAction(
                error = IllegalArgumentException("Missing a draftGroup ID argument.")
            )
        )
        DkLog.logError(PICK_EXPERIENCE_TAG, "Error from EntryDetailsResponse: Missing a draftGroup ID argument.", null)
    }
    result.failure()?.let {
        store.dispatch().invoke(
            EntryDetailsLoadedAction(
                error = Exception("Network call failure.")
            )
        )
        DkLog.logError(PICK_EXPERIENCE_TAG, "Failure from EntryDetailsResponse.", null)
    }
}
