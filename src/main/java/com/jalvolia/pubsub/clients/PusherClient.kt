package com.jalvolia.pubsub.clients

import com.jalvolia.pubsub.codec.PayloadCodec
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.pubsub.PubSubClient
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel
import com.pusher.client.connection.ConnectionState
import com.pusher.client.util.HttpChannelAuthorizer
import java.io.IOException
import java.lang.reflect.Type
import java.util.HashMap
import java.util.HashSet
import com.jalvolia.pubsub.responseData.ChunkedChannelData
import com.jalvolia.pubsub.responseData.ChunkedResponse
import com.pusher.client.channel.PusherEvent

class PusherClient(
    private val apiKey: String,
    private val clusterId: String,
    private val authKey: String,
    private val baseUrl: String
) : PubSubClient {
    private val subscribedChannels: MutableSet<String> = HashSet()
    private lateinit var pusher: Pusher
    private var initialized: Boolean = false
    @JvmField
    val channels = mutableSetOf<String>()

    /**
     * Partial chunked payloads, keyed by channel name, until every chunk has arrived.
     */
    private val chunkedResponses: HashMap<String, ChunkedResponse<*>> = HashMap()

    companion object {
        @JvmStatic
        fun <T> handleEvent(
            pusherClient: PusherClient,
            event: PusherEvent,
            listener: (T) -> Unit,
            type: Type
        ) {
            // A payload counts as chunked only if its raw text contains both "Chunks" and
            // "ChunkIndex".
            val isChunk = (event.data)
                .contains("Chunks") && (event.data)
                .contains("ChunkIndex")
            var chunkedChannelResponse: ChunkedResponse<*>?
            if (isChunk) {
                val chunkedChannelData =
                    PayloadCodec.decode(event.data, ChunkedChannelData::class.java) as ChunkedChannelData

                // The first chunk seen for a channel fixes the expected chunk count for that
                // channel.
                if (!pusherClient.chunkedResponses.containsKey(chunkedChannelData.channelName)) {
                    pusherClient.chunkedResponses[chunkedChannelData.channelName] =
                        ChunkedResponse<T>(
                            chunkedChannelData.chunkCount,
                            chunkedChannelData.channelName
                        )
                }

                chunkedChannelResponse = pusherClient.chunkedResponses[chunkedChannelData.channelName]
                chunkedChannelResponse?.combine(chunkedChannelData.index, chunkedChannelData.data)

                // once every chunk has arrived, join them in index order and deliver the result
                if (chunkedChannelResponse != null && chunkedChannelResponse.complete) {
                    var body = ""
                    (0 until chunkedChannelResponse.chunks.keys.size).forEach {
                        body += chunkedChannelResponse.chunks[it]
                    }

                    var decodedObj: T? = null
                    // A failed decompression leaves uncompressed null, so decoding is skipped and
                    // the listener is not called.
                    if (chunkedChannelResponse.compressed) {
                        var uncompressed: String? = null
                        try {
                            uncompressed =
                                PayloadCodec.decompress(
                                    body
                                ).toString()
                        } catch (e: IOException) {
                            // fail gracefully if we can't uncompress this payload.
                            DkLog.error("Base64", "Unable to uncompress the string.", null)
                        }

                        try {
                            if (uncompressed != null) {
                                decodedObj = PayloadCodec.decode(uncompressed, type) as T
                            }
                        } catch (e: IOException) {
                            DkLog.error(
                                ChunkedResponse::class.java.simpleName,
                                "Unable to decode string and combine body for ChunkedResponse ${chunkedChannelResponse.channelName}",
                                null
                            )
                        }
                    } else {
                        // Uncompressed bodies are decoded without a catch, so a decode failure
                        // propagates to the caller.
                        decodedObj = PayloadCodec.decode(body, type) as T
                    }

                    // The listener is called only when decoding produced a non-null object.
                    decodedObj?.apply(listener)
                    // Removed after delivery so the next chunked message on this channel starts a
                    // fresh buffer.
                    pusherClient.chunkedResponses.remove(chunkedChannelData.channelName)
                }
            } else {
                // Plain payloads are decoded and delivered directly, with no buffering.
                listener(PayloadCodec.decode(event.data, type) as T)
            }
        }
    }

    override fun getChannels(): Set<String> {
        return channels
    }

    override fun <T> subscribe(
        channelName: String,
        eventName: String,
        action: (T) -> Unit,
        type: Type
    ): () -> Unit {

        // Connect only on the first subscription; later subscriptions reuse the open connection.
        if (subscribedChannels.isEmpty()) {
            // Since we are about to introduce one subscribed channel, it will be the first channel,
            // so we explicitly connect by queueing the connect action on the event thread.
            getPusher().connect()
        }
        val channel: Channel
        // Types that need auth get a private channel with the authorizer; all others get a public
        // channel.
        val encrypted = PayloadCodec.requiresAuth(type)

        if (!encrypted) {
            channel = getPusher().subscribe(channelName)
        } else {
            // A private channel needs the authorizer set in the options (see getPusher).
            channel = getPusher().subscribePrivate(channelName)
        }

        // The listener type matches the channel kind chosen above.
        channel.bind(
            eventName,
            if (encrypted) PrivateChannelListener(this, action, type) else ChannelListener(this, action, type)
        )

        // record what channels we are subscribed to.
        subscribedChannels.add(channelName)

        // The returned function undoes this one subscription and disconnects once none remain.
        return {
            DkLog.debug("PusherClient", "Unsubscribing Pusher from channel: ${channelName}", null)
            // remove from our local store
            subscribedChannels.remove(channelName)

            // The client drops the channel and tells the service only while connected.
            getPusher().unsubscribe(channelName)

            // Disconnect once the last channel is gone; the next subscribe reconnects.
            if (subscribedChannels.isEmpty()) {
                // With zero subscribed channels there is no reason to remain connected,
                // so the client is explicitly disconnected.
                if (getPusher().connection.state == ConnectionState.CONNECTED) {
                    getPusher().disconnect()
                }
            }
        }
    }

    /**
     * Builds the client once under a lock, so concurrent callers share one instance.
     */
    fun getPusher(): Pusher {
        synchronized(this) {
            if (!initialized) {
                val options = PusherOptions()
                    // host
                    .setHost("ws-$clusterId.pusher.com")
                    // unencrypted port
                    .setWsPort(80)
                    // authorizer for private channels
                    .setChannelAuthorizer(HttpChannelAuthorizer(String.format(authKey, baseUrl)))
                    // encrypted port
                    .setWssPort(443)
                // A service named by the setting takes the place of the hosted one.
                PusherServiceSetting.apply(options)

                pusher = Pusher(apiKey, options)
                initialized = true
            }
            return pusher
        }
    }

    /**
     * Created eagerly so the first subscribe finds a ready client.
     */
    init {
        // Create the pusher
        getPusher()
    }
}
