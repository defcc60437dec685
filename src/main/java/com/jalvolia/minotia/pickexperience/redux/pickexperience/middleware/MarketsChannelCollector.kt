/*
 * Streams a pick-group markets channel into the store: each emitted ActivePickGroupMarkets goes to
 * MarketsCollector, and the switch away from the previous channel runs once the subscription is
 * active.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.model.pusher.ActivePickGroupMarkets
import com.jalvolia.minotia.common.pusher.ChannelHandler
import com.jalvolia.minotia.common.pusher.PusherClient
import com.jalvolia.redux.Store
import kotlinx.coroutines.flow.onSubscription

internal class MarketsChannelCollector(
    private val channelHandler: ChannelHandler<ActivePickGroupMarkets>,
    private val previousChannel: String,
    private val newChannel: String,
    private val client: PusherClient,
    private val store: Store<Any>,
) {
    // Collects the markets flow of the channel handler, switching channels once the subscription is made.
    suspend operator fun invoke() {
        // onSubscription applies to a SharedFlow, so collect does not complete on its own and
        // invoke suspends until its coroutine is cancelled.
        channelHandler.flow
            .onSubscription {
                ChannelSwitchSubscription(previousChannel, newChannel, client, store)()
            }
            .collect(
                MarketsCollector(store)
            )
    }
}
