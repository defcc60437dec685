package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.model.pusher.ActivePickGroupMarkets
import com.jalvolia.redux.Store
import kotlinx.coroutines.flow.FlowCollector
import v4.ActivePickGroupMarketsReceivedAction
import v4.ActivePickGroupMarketsUpdatedAction
import v4.TargetValuesLoadedAction

/**
 * Turns each markets emission into three store actions.
 */
internal class MarketsCollector(private val store: Store<Any>) : FlowCollector<ActivePickGroupMarkets> {
    // This is the Flow block for the market channel.  It will be fired whenever new
    // ActivePickGroupMarkets are emitted to the client.
    override suspend fun emit(value: ActivePickGroupMarkets) {
        val activePickGroupMarkets = value
        // Order is kept: target values, then received, then updated, all with the same markets
        // object, so reducers for later actions see the state left by earlier ones.
        store.dispatch.invoke(TargetValuesLoadedAction(activePickGroupMarkets))
        store.dispatch.invoke(ActivePickGroupMarketsReceivedAction(activePickGroupMarkets))
        store.dispatch.invoke(ActivePickGroupMarketsUpdatedAction(activePickGroupMarkets))
    }
}
