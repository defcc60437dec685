package com.jalvolia.pubsub.clients

import codec.PayloadCodec
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.pubsub.PubSubClient
import com.pusher.client.connection.ConnectionState
import java.io.IOException
import java.lang.reflect.Type
import java.util.HashMap
import java.util.HashSet
import responseData.ChunkedChannelData
import responseData.ChunkedResponse
import t7.d

internal class PusherClient(
    private val apiKey: String,
    private val clusterId: String,
    private val authKey: String,
    private val baseUrl: String
) : PubSubClient {
    private val subscribedChannels: MutableSet<String> = HashSet()
    private lateinit var pusher: p0.a_2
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
            event: d,
            listener: (T) -> Unit,
            type: Type
        ) {
            // A payload counts as chunked only if its raw text contains both "Chunks" and
            // "ChunkIndex".
            val isChunk = (event.a["data"] as String)
                .contains("Chunks") && (event.a["data"] as String)
                .contains("ChunkIndex")
            var chunkedChannelResponse: ChunkedResponse<*>?
            if (isChunk) {
                val chunkedChannelData =
                    PayloadCodec.decode(event.a["data"] as String, type) as ChunkedChannelData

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
                listener(PayloadCodec.decode(event.a["data"] as String, type) as T)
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
            val connection = getPusher().b as x7.e_2
            val connectAction = x7.b_2(connection)
            connection.a.b(connectAction)
        }
        val channel: u7.a_2
        // Types that need auth get a private channel with the authorizer; all others get a public
        // channel.
        val encrypted = PayloadCodec.requiresAuth(type)

        if (!encrypted) {
            val currentPusher = getPusher()
            channel = u7.a_2(channelName, currentPusher.d as y7.a_2)
            (currentPusher.c as u7.e_2).b(channel, emptyArray<String>())
        } else {
            val currentPusher = getPusher()
            // Fails with IllegalStateException when no authorizer is configured.
            val authorizer = checkNotNull((currentPusher.a as s7.b_2).g) {
                ("Cannot subscribe to a private or presence " +
                    "channel because no Authorizer has been set. Call PusherOptions.setAuthorizer()" +
                    " before connecting to Pusher")
            }
            channel = u7.g_2(
                currentPusher.b as w7.a_2,
                channelName,
                authorizer,
                currentPusher.d as y7.a_2
            )
            (currentPusher.c as u7.e_2).b(channel, emptyArray<String>())
        }

        // The listener type matches the channel kind chosen above.
        channel.a(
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

            // Discover the same channel as we originally have in memory first...
            val chanMgr = getPusher().c as u7.e_2
            // Removing the channel from the manager first means a later subscribe with the same
            // name creates a new channel.
            val prevChannel = chanMgr.a.remove(channelName) as u7.f_2?
            if (prevChannel != null) {
                // We found a channel by the same name. We schedule an action to unsubscribe from it,
                // but only when we are connected.
                val conn = chanMgr.c as x7.e_2
                // The unsubscribe action is queued only while connected; otherwise the channel is
                // just dropped locally.
                if (conn.h == ConnectionState.CONNECTED) {
                    val action =
                        u7.c_2(chanMgr, prevChannel)
                    chanMgr.b.b(action)
                }
            }

            // Disconnect once the last channel is gone; the next subscribe reconnects.
            if (subscribedChannels.isEmpty()) {
                // With zero subscribed channels there is no reason to remain connected,
                // so the client is explicitly disconnected.
                val conn = getPusher().b as x7.e_2
                if (conn.h == ConnectionState.CONNECTED) {
                    val disconnectAction = x7.c_2(conn)
                    conn.a.b(disconnectAction)
                }
            }
        }
    }

    /**
     * Builds the client once under a lock, so concurrent callers share one instance.
     */
    fun getPusher(): p0.a_2 {
        synchronized(this) {
            if (!initialized) {
                val options = s7.b_2()

                options.apply {
                    // host
                    a = "ws-$clusterId.pusher.com"
                    // unencrypted port
                    b = 80
                    // authorizer for private channels
                    g = y7.b_2(String.format(authKey, baseUrl))
                    // encrypted port
                    c = 443
                }

                pusher = p0.a_2(apiKey, options)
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
