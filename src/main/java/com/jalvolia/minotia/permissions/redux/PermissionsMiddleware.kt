/*
 * Two suspend helpers that call outside services and report to the redux store only by dispatching
 * actions. geolocate requests a location, then signals GeolocationCompleted. fetchRestrictions
 * asks the permissions service for one permission's corrective actions. On success it sets the
 * explanation, then either clears restrictions, requests corrective actions, or logs and
 * restricts. Failures are logged and dispatched as SetError with a message.
 */
package com.jalvolia.minotia.permissions.redux

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.geolocation.GeolocationRepository
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.permissions.api.PermissionsService
import com.jalvolia.minotia.permissions.api.RestrictionCorrectionQueryResponse
import com.jalvolia.redux.Store
import com.jalvolia.minotia.permissions.redux.PermissionsAction as TokenWalletSystem
import com.jalvolia.minotia.tracking.common.permissions.CorrectiveActionLog
import com.jalvolia.minotia.tracking.common.permissions.RestrictionsLog

internal suspend fun geolocate(
    client: GeolocationRepository,
    store: Store<Any>
) {
    // The call suspends, so GeolocationCompleted is dispatched only after it returns.
    client.requestGeolocation("CorrectiveActions", "permissions", true)

    DkLog.info(PermissionsSystem.PERMISSIONS_TAG, "Geolocation for Corrective Action completed", null)
    store.dispatcher().invoke(TokenWalletSystem.GeolocationCompleted)
}

internal suspend fun fetchRestrictions(
    hercules: PermissionsService,
    permissionToCheck: MinoTiaPermissions,
    store: Store<Any>,
    state: PermissionsState
) {

    // The result is read three ways below: isSuccess, exception and errorCode.
    val correctiveActionsResult = hercules.getCorrectiveActions(permissionToCheck.permNameNoPrefix())
    if (correctiveActionsResult.isSuccess()) {
        // A successful payload must be a RestrictionCorrectionQueryResponse or this cast throws.
        val data = correctiveActionsResult.data() as RestrictionCorrectionQueryResponse
        DkLog.info(PermissionsSystem.PERMISSIONS_TAG, "Fetched restrictions", null)
        // The success path reads the store's current state, not the state parameter, which only
        // the failure paths use.
        val currentState = store.getState() as PermissionsState

        // Only the first geolocate action is considered, and its presence overrides every other
        // corrective action below.
        val geoAction = data.getCorrectiveActions().firstOrNull { it.correctiveActionCode == "geolocate" }

        // Log text falls back to a fixed message for null or empty restrictions, else to the list
        // of each restriction's details, e.g. [Age check, null] when the second has no
        // explanation.
        val explanation = data.getExplanation() ?: if (data.restrictions.isNullOrEmpty()) {
            "No Restrictions Found in Response"
        } else {
            data.restrictions.map {
                it.explanation?.details
            }.toString()
        }

        // The dispatched explanation ignores restriction details and falls back to a generic
        // message.
        val error = data.getExplanation() ?: "Some error has occurred"
        val logEntry = RestrictionsLog(
            currentState.coreFlow?.name,
            currentState.selectedPermission?.name, explanation,
            currentState.permissions.map {
                it.name
            }
        )

        // Dispatched on every success, before any branch decides what to do.
        store.dispatcher().invoke(TokenWalletSystem.SetExplanation(error))
        val remoteCorrectiveActions = data.getCorrectiveActions().map {
            it.correctiveActionCode
        }
        val middlewareActions = currentState.experienceSystems.map {
            it.key()
        }

        if (geoAction != null) {
            val restrictionHandled = currentState.experienceSystems.firstOrNull {
                it.key() == geoAction.correctiveActionCode
            } != null
            //Only geolocate if no experience system handles it, otherwise log and restrict
            if (!restrictionHandled) {
                DkLog.info(PermissionsSystem.PERMISSIONS_TAG, "Attempting Corrective Actions: ${geoAction.correctiveActionCode}", null)
                store.dispatcher().invoke(CorrectiveActionLog(
                    currentState.coreFlow?.name, currentState.selectedPermission?.name, listOf(geoAction.correctiveActionCode)
                ))
                store.dispatcher().invoke(TokenWalletSystem.ClearRestrictions)
            } else {
                //Handled by an experience system, log it and restrict
                store.dispatcher().invoke(logEntry)
                // The null error pairs with the explanation already dispatched by SetExplanation.
                store.dispatcher().invoke(TokenWalletSystem.SetError(null))
            }
        } else if (data.getCorrectiveActions().isNotEmpty()) {
            //Execute only if every corrective action is handled
            val canHandleCorrectiveActions = (remoteCorrectiveActions subtract middlewareActions).isEmpty()
            // subtract keeps remote codes with no matching key: remote [a, b] with keys [a, b, c]
            // gives an empty set and runs this branch, while remote [a, d] leaves {d} and falls to
            // the else.
            if (canHandleCorrectiveActions) {
                store.dispatcher().invoke(CorrectiveActionLog(
                    currentState.coreFlow?.name, currentState.selectedPermission?.name, remoteCorrectiveActions
                ))
                // Uses the selected permission's unprefixed name, or an empty string when none is
                // selected.
                store.dispatcher().invoke(TokenWalletSystem.FetchCorrectiveActions(
                    currentState.selectedPermission?.permNameNoPrefix() ?: "",
                    remoteCorrectiveActions
                ))
            } else {
                //Can't handle all restrictions, log and restrict
                store.dispatcher().invoke(logEntry)
                store.dispatcher().invoke(TokenWalletSystem.SetError(null))
            }
        } else {
            //Can't handle all restrictions with no corrective actions - restrict with initial response explanation
            store.dispatcher().invoke(logEntry)
            store.dispatcher().invoke(TokenWalletSystem.SetError(null))
        }
    }

    // This check and the errorCode check run independently of the success branch and of each
    // other, so more than one SetError can be dispatched.
    if (correctiveActionsResult.exception() != null) {
        val error = "Error getting restrictions"
        DkLog.error(PermissionsSystem.PERMISSIONS_TAG, "$error: ${correctiveActionsResult.exception()?.message}", null)
        store.dispatcher().invoke(
            RestrictionsLog(
            state.coreFlow?.name, state.selectedPermission?.name,
            correctiveActionsResult.exception()?.message, state.permissions.map {
                it.name
            }
        ))
        store.dispatcher().invoke(TokenWalletSystem.SetError(correctiveActionsResult.exception()?.message ?: "Error has occurred getting restrictions"))
    }

    if (correctiveActionsResult.errorCode() != null) {
        // For example, error code 503 gives HTTP Error getting restrictions: 503, which is both
        // logged and dispatched.
        val error = "HTTP Error getting restrictions: ${correctiveActionsResult.errorCode()?.toInt()}"
        DkLog.error(PermissionsSystem.PERMISSIONS_TAG, error, null)
        store.dispatcher().invoke(
            RestrictionsLog(
            state.coreFlow?.name, state.selectedPermission?.name,
            error, state.permissions.map {
                it.name
            }
        ))
        store.dispatcher().invoke(TokenWalletSystem.SetError(error))
    }
}
