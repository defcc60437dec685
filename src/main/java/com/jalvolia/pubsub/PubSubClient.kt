package com.jalvolia.pubsub

import java.lang.reflect.Type

/** A publish-subscribe service (Pusher) that events of a channel arrive through. */
interface PubSubClient {
    /** The channels this client serves; empty when it serves any. */
    fun getChannels(): Set<String>

    /**
     * Calls [action] with every [eventName] event on [channelName], decoded as [type]; the
     * returned function unsubscribes.
     */
    fun <T> subscribe(channelName: String, eventName: String, action: (T) -> Unit, type: Type): () -> Unit
}
