/*
 * When invoked, dispatches PickSlipEntryFailedAction to the held store; it takes no arguments.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

class PlayerLimitEntryFailedRetry(private val store: com.jalvolia.redux.Store<Any>) : () -> kotlin.Unit {


    override operator fun invoke() = store.dispatcher(com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipEntryFailedAction)
}
