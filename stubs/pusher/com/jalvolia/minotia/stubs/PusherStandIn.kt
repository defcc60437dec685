package com.jalvolia.minotia.stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Closeable
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

/**
 * Stands for the Pusher service (a hosted WebSocket service, which can't be had here): a plain
 * WebSocket server on localhost speaking the Pusher protocol's public-channel part. It opens each
 * connection, takes `pusher:subscribe` for channels and pushes the events a test sends with [push].
 * The app's Pusher client reaches it through `PusherServiceSetting` ([host]), without TLS.
 */
class PusherStandIn private constructor() : Closeable {
    private val started = CountDownLatch(1)
    private val subscribers = ConcurrentHashMap<String, MutableSet<WebSocket>>()
    private val subscribed = ConcurrentHashMap<String, CountDownLatch>()

    private val server = object : WebSocketServer(InetSocketAddress("127.0.0.1", 0)) {
        override fun onStart() = started.countDown()

        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
            conn.send(message("pusher:connection_established", null, """{"socket_id":"1.1","activity_timeout":120}"""))
        }

        override fun onMessage(conn: WebSocket, text: String) {
            val message = JsonParser.parseString(text).asJsonObject
            val data = message["data"]?.takeIf { it.isJsonObject }?.asJsonObject
            when (message["event"]?.asString) {
                "pusher:subscribe" -> data?.get("channel")?.asString?.let { channel ->
                    subscribers.getOrPut(channel) { ConcurrentHashMap.newKeySet() }.add(conn)
                    conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"))
                    latch(channel).countDown()
                }
                "pusher:unsubscribe" -> data?.get("channel")?.asString?.let { subscribers[it]?.remove(conn) }
                "pusher:ping" -> conn.send(message("pusher:pong", null, "{}"))
            }
        }

        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
            subscribers.values.forEach { it.remove(conn) }
        }

        override fun onError(conn: WebSocket?, ex: Exception) = Unit
    }

    /** `host:port` for `PusherServiceSetting`. */
    val host: String get() = "127.0.0.1:${server.port}"

    /** Waits until a client has subscribed to [channel]; false on timeout. */
    fun awaitSubscription(channel: String, seconds: Long = 10): Boolean = latch(channel).await(seconds, TimeUnit.SECONDS)

    /** Sends [event] with the JSON text [data] to every subscriber of [channel]. */
    fun push(channel: String, event: String, data: String) {
        subscribers[channel].orEmpty().forEach { it.send(message(event, channel, data)) }
    }

    override fun close() = server.stop(1000)

    private fun latch(channel: String) = subscribed.getOrPut(channel) { CountDownLatch(1) }

    private fun message(event: String, channel: String?, data: String): String = JsonObject().apply {
        addProperty("event", event)
        channel?.let { addProperty("channel", it) }
        addProperty("data", data)
    }.toString()

    companion object {
        fun start(): PusherStandIn = PusherStandIn().apply {
            server.isReuseAddr = true
            server.start()
            check(started.await(10, TimeUnit.SECONDS)) { "the Pusher stand-in did not start" }
        }
    }
}
