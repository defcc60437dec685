/*
 * Pusher listener adapters that forward each event to PusherClient.handleEvent, together with the
 * action and target type fixed at subscription. The private variant also receives the channel's
 * authorization results.
 */
package com.jalvolia.pubsub.clients

import com.jalvolia.libraries.logging.DkLog
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import java.lang.reflect.Type

/** Hands the events of a public channel to [PusherClient.handleEvent]. */
internal class ChannelListener<T>(
    private val client: PusherClient,
    private val action: (T) -> Unit,
    private val type: Type,
) : SubscriptionEventListener {
    override fun onEvent(event: PusherEvent) = PusherClient.handleEvent(client, event, action, type)
}

/** Hands the events of a private channel to [PusherClient.handleEvent]; a refused authorization is logged. */
internal class PrivateChannelListener<T>(
    private val client: PusherClient,
    private val action: (T) -> Unit,
    private val type: Type,
) : PrivateChannelEventListener {
    override fun onEvent(event: PusherEvent) = PusherClient.handleEvent(client, event, action, type)

    /**
     * Nothing is needed once subscribed; events arrive through onEvent.
     */
    override fun onSubscriptionSucceeded(channelName: String) = Unit

    /**
     * The failure is only logged here; nothing in this listener retries the subscription.
     */
    override fun onAuthenticationFailure(message: String, e: Exception) {
        DkLog.error("PusherClient", "Authorization failed: $message", e)
    }
}
