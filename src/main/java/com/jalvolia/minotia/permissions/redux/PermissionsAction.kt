package com.jalvolia.minotia.permissions.redux

import com.jalvolia.redux.Action

/** Actions of the permissions store. */
sealed class PermissionsAction : Action {
    /** Ends the check under way: back to the empty state. */
    object Reset : PermissionsAction()
}
