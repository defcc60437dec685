/*
 * Maps the three permission-correction actions to PermissionsEvent tracking actions once next has
 * passed them downstream, dispatching each event through the store.
 */
package com.jalvolia.minotia.tracking.common.permissions

import com.jalvolia.redux.createMiddleware
import permission.AttemptPermissionCorrectionAction
import permission.FailPermissionsCorrectionAction
import permission.PermissionsEvent
import permission.StartPermissionsCorrectionAction

fun createPermissionsTrackingMiddleware() =
    createMiddleware<Any?> { store, next, action ->
        next(action)
        val dispatch = store.dispatch

        // Each branch copies only the fields its action type has. A start event carries the
        // requested permissions, and an attempt event carries the correction type and the
        // corrected permissions. A fail event carries the permissions, the correction type and the
        // error message.
        when (action) {
            is StartPermissionsCorrectionAction ->
                dispatch(
                    PermissionsEvent(
                        action = PermissionsEventAction.START_PERMISSIONS_CORRECTION_FLOW,
                        source = action.source,
                        permissions = action.permissions,
                    ),
                )

            is AttemptPermissionCorrectionAction ->
                dispatch(
                    PermissionsEvent(
                        action = PermissionsEventAction.ATTEMPT_PERMISSION_CORRECTION,
                        source = action.source,
                        correctionType = action.correctionType,
                        correctedPermissions = action.correctedPermissions,
                    ),
                )

            is FailPermissionsCorrectionAction ->
                dispatch(
                    PermissionsEvent(
                        action = PermissionsEventAction.FAIL_PERMISSIONS_CORRECTION_FLOW,
                        source = action.source,
                        permissions = action.permissions,
                        correctionType = action.correctionType,
                        errorMessage = action.errorMessage,
                    ),
                )
        }

        // Returns the incoming action rather than next's result; other actions pass through with
        // no event.
        action
    }
