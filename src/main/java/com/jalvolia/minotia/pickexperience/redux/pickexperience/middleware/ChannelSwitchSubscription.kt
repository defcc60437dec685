package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.minotia.common.pusher.PusherClient
import com.jalvolia.redux.Store
import v4.ChannelSavedAction

/**
 * Sends the new active channel name after it has unsubscribed from the previous selected channel.
 */
internal class ChannelSwitchSubscription(
    private val previousChannel: String,
    private val newChannel: String,
    private val client: PusherClient,
    private val store: Store<Any>,
) {
    // Run through onSubscription on the markets flow, once the collector has subscribed.
    suspend operator fun invoke() {
        // Same name on both sides means the subscription is kept and no channel-saved action goes
        // out.
        if (previousChannel != newChannel) {
            if (client.channelHandlers.keys.contains(previousChannel)) {
                // Only a channel with a registered handler can be dropped; the safe calls also
                // cover a handler whose unsubscribe is null.
                client.channelHandlers[previousChannel]?.unsubscribe?.invoke()
            }
            // Dispatched after the unsubscribe, so the saved channel never names a channel still
            // being dropped.
            store.dispatch.invoke(ChannelSavedAction(newChannel))
        }
    }
}
