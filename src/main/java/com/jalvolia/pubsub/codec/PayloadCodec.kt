/*
 * Stateless helpers for event payloads: Gson decoding into a run-time Type, Base64-and-gzip
 * unpacking to text, and the rule for which payload types need an authorized channel.
 */
package com.jalvolia.pubsub.codec

import com.google.gson.Gson
import java.io.ByteArrayInputStream
import java.lang.reflect.Type
import java.util.Base64
import java.util.zip.GZIPInputStream

/** Reads the payloads Pusher events carry: JSON, and gzip-compressed JSON sent as Base64 text. */
object PayloadCodec {
    private val gson = Gson()

    /**
     * Returns Any? because the type is only known at run time, so the caller must cast the result
     * to the type it passed.
     */
    fun decode(json: String, type: Type): Any? = gson.fromJson(json, type)

    /** The text of a Base64-encoded gzip [body]; an unreadable stream throws IOException. */
    fun decompress(body: String): String =
        GZIPInputStream(ByteArrayInputStream(Base64.getDecoder().decode(body))).bufferedReader().use { it.readText() }

    /**
     * Whether events of [type] come on a private channel, which needs the channel authorizer. The
     * app's payloads (contest and competition updates) all come on public channels.
     */
    fun requiresAuth(type: Type): Boolean = false
}
