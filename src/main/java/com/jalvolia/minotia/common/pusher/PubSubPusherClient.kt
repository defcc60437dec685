/*
 * Bridges PubSubCoordinator callbacks into one shared flow per subscription. It also stores one
 * unsubscribe function per channel, so unsubscribe(channel) can end that subscription later.
 */
package com.jalvolia.minotia.common.pusher

import com.jalvolia.pubsub.PubSubCoordinator
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The app's [PusherClient] over [PubSubCoordinator] (and so the app's Pusher connection): each
 * subscription's events are decoded as their type and handed on through the handler's flow.
 */
class PubSubPusherClient @Inject constructor() : PusherClient {
    private val handlers = mutableMapOf<String, () -> Unit>()

    override fun <T> subscribe(type: Class<T>, channel: String, event: String): ChannelHandler<T>? {
        // Holds up to 16 undelivered payloads; a 17th drops the oldest, so the emitting callback
        // never blocks. Payloads that arrive while nothing collects are discarded.
        val flow = MutableSharedFlow<T>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        val unsubscribe = PubSubCoordinator.subscribe<T>(channel, event, { flow.tryEmit(it) }, type)
        // Keyed by channel only: subscribing to a second event on the same channel replaces the
        // stored function, so unsubscribe(channel) ends just the latest one.
        synchronized(handlers) { handlers[channel] = unsubscribe }
        return ChannelHandler(flow, unsubscribe)
    }

    override fun unsubscribe(channel: String) {
        // The removal happens under the lock, but the call runs outside it. An unknown channel
        // does nothing.
        synchronized(handlers) { handlers.remove(channel) }?.invoke()
    }
}
