/*
 * When invoked, dispatches PlayerLimitRetryAction with the held ids; a null list dispatches
 * nothing, while an empty list still dispatches.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

class PlayerLimitRetryCallback(private val messagingPickablesInFocusKey: kotlin.collections.List<kotlin.Int>?, private val store: com.jalvolia.redux.Store<Any>) : () -> kotlin.Unit {


    override operator fun invoke() {
        messagingPickablesInFocusKey?.also { ids ->
            store.dispatcher(pickactions.PlayerLimitRetryAction(ids))
        }
    }
}
