/*
 * Abstracts channel subscriptions: callers collect a ChannelHandler's flow and unsubscribe by
 * channel name.
 */
package com.jalvolia.minotia.common.pusher

import kotlinx.coroutines.flow.SharedFlow

/** The app's Pusher channels: subscribe to an event of a channel and collect its payloads. */
interface PusherClient {
    /** The channel's event decoded as [type]; null when it can't be subscribed to. */
    fun <T> subscribe(type: Class<T>, channel: String, event: String): ChannelHandler<T>?

    fun unsubscribe(channel: String)
}

/** The payloads of one subscribed channel event. */
class ChannelHandler<T>(val flow: SharedFlow<T>, val unsubscribe: (() -> Unit)?) {
    /** Hands every payload to [block] until the channel closes. */
    suspend fun collect(token: String, block: suspend (T) -> Unit) {
        // A SharedFlow never completes, so this returns only when the calling coroutine is
        // cancelled.
        flow.collect { block(it) }
    }
}
