package com.jalvolia.pubsub

import com.jalvolia.libraries.logging.DkLog
import java.lang.reflect.Type
import java.util.Collections

object PubSubCoordinator : PubSubClient {

    /**
     * Synchronized so clients can be added while another thread iterates; forEach itself is not
     * locked.
     */
    val clients = Collections.synchronizedList<PubSubClient>(mutableListOf())

    /**
     * Union of every client's channels, so a channel shared by two clients appears once.
     */
    override fun getChannels(): Set<String> {
        return clients.flatMap { pubSubClient ->
            pubSubClient.getChannels()
        }.toSet()
    }

    /**
     * Every eligible client is subscribed to [channelName] and [eventName].
     */
    override fun <T> subscribe(
        channelName: String,
        eventName: String,
        action: (T) -> Unit,
        type: Type
    ): () -> Unit {
        // we get a list of unsubscribe functions so that we can, on unsubscribe, call each client instance with this method as well.
        val unsub = mutableListOf<() -> Unit>()
        clients.forEach { pubSubClient: PubSubClient ->
            try {
                // A client with no channels is still subscribed; only a client with channels that
                // lack "contest-" is skipped.
                if (!pubSubClient.getChannels().isEmpty() && !pubSubClient.getChannels().contains(
                        channelName
                    )
                ) return@forEach // if pubsub client does not have the channel, skip it and go on with the others
                unsub.add(pubSubClient.subscribe(
                    channelName,
                    eventName,
                    action, type
                ))
            } catch (iae: IllegalArgumentException) {
                // A client that rejects the subscription is logged and left out of the returned
                // unsubscribe.
                DkLog.error(
                    this@PubSubCoordinator.javaClass.simpleName,
                    "${pubSubClient::class.java.simpleName} is unable to subscribe: $iae",
                    null
                )
            }
        }
        // One call unsubscribes every client that accepted the subscription.
        return {
            unsub.forEach { it() }
        }
    }
}
