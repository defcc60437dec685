/*
 * Declares the actions that the permissions reducer and middlewares react to.
 * PermissionsCheck.check dispatches Check, ShowLoading and RequestRestrictions in that order, and
 * the other actions move a started check on to an error, to geolocation or to the
 * corrective-actions page.
 */
package com.jalvolia.minotia.permissions.redux

import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.redux.Action

/** Actions of the permissions store (PermissionsMiddleware.kt knows them as `TokenWalletSystem.*`). */
sealed class PermissionsAction : Action {
    /** A check of [permissions] for [coreFlow], of which [selectedPermission] was refused. */
    data class Check(
        val permissions: List<MinoTiaPermissions>,
        val coreFlow: CoreFlow,
        val selectedPermission: MinoTiaPermissions,
    ) : PermissionsAction()

    /**
     * Sets loading and clears any earlier error, so a new attempt starts without the last message.
     */
    object ShowLoading : PermissionsAction()

    object HideLoading : PermissionsAction()

    /** Asks the back end what restricts the selected permission. */
    object RequestRestrictions : PermissionsAction()

    /**
     * Kept in the state so that a later SetError without a message shows this text instead.
     */
    data class SetExplanation(val explanation: String) : PermissionsAction()

    /** The restriction can be lifted by geolocating. */
    object ClearRestrictions : PermissionsAction()

    /** The check failed: [message], or the explanation held. */
    data class SetError(val message: String?) : PermissionsAction()

    /** The user is to take [correctiveActions] on the corrective-actions page of [permissionName]. */
    data class FetchCorrectiveActions(val permissionName: String, val correctiveActions: List<String>) : PermissionsAction()

    /**
     * Clears loading, and reports the check as passed while a core flow is under way.
     */
    object GeolocationCompleted : PermissionsAction()

    /** The corrective-actions page closed, with its [result] (null: backed out). */
    data class CorrectiveActionEnded(val result: String?) : PermissionsAction()
}
