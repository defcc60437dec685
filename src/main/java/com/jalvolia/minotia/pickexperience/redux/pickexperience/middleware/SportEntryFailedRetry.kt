/*
 * Dispatches PickSlipEntryFailedAction to the held store each time it is invoked.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

class SportEntryFailedRetry(private val store: com.jalvolia.redux.Store<Any>) : () -> kotlin.Unit {


    override operator fun invoke() = store.dispatcher(pickactions.PickSlipEntryFailedAction)
}
