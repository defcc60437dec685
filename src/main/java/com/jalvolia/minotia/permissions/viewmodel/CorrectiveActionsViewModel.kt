/*
 * Records a back-out tracking event from the current permissions state, then ends the corrective
 * action through the same store.
 */
package com.jalvolia.minotia.permissions.viewmodel

import androidx.lifecycle.ViewModel

import com.jalvolia.minotia.permissions.redux.PermissionsAction
import com.jalvolia.minotia.permissions.redux.PermissionsState
import com.jalvolia.minotia.permissions.redux.PermissionsSystem

import com.jalvolia.minotia.tracking.common.permissions.CorrectiveActionBackOutEvent

class CorrectiveActionsViewModel(
    private val permissionsSystem: PermissionsSystem
) : ViewModel() {

    fun backOut() {
        // The cast assumes the store holds a PermissionsState; any other state type throws here.
        val state = permissionsSystem.store.state as PermissionsState
        val dispatch = permissionsSystem.store.dispatch

        dispatch.invoke(
            CorrectiveActionBackOutEvent(
                coreFlow = state.coreFlow?.name,
                contestContext = state.permissions.map { it.name },
                action = state.selectedPermission?.name,
                summary = "Backed out of corrective action",
            )
        )

        // Dispatched after the event is built, so the event describes the state before the action
        // ended.
        permissionsSystem.store.dispatch(PermissionsAction.CorrectiveActionEnded(null))
    }
}
