/*
 * Dispatches PlayerLimitRetryAction with the selection keys of the state captured at construction,
 * not the store's current state.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

class SportEntryFailedKeysCallbackAlt(private val store: com.jalvolia.redux.Store<Any>, private val state: pickstate.PickExperienceState) : () -> kotlin.Unit {


    override operator fun invoke() = store.dispatcher(pickactions.PlayerLimitRetryAction(state.selectionState.selections.keys.toList()))
}
