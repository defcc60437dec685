/*
 * Collects chunks keyed by index, and reports when every index has arrived and whether the payload
 * is Base64 rather than JSON.
 */
package com.jalvolia.pubsub.responseData

/**
 * The chunks of one payload on [channelName] gathered until all [chunkCount] have arrived; the
 * body is their text in index order.
 */
class ChunkedResponse<T>(
    private val chunkCount: Int,
    val channelName: String,
) {
    /**
     * Keyed by index, so a resent chunk overwrites its slot instead of counting twice toward
     * complete.
     */
    val chunks = HashMap<Int, String>()

    val complete: Boolean get() = chunks.size == chunkCount

    /** A compressed body is Base64 text; a plain one is JSON. */
    val compressed: Boolean get() = chunks[0]?.trimStart()?.let { !it.startsWith("{") && !it.startsWith("[") } ?: false

    fun combine(index: Int, data: String) {
        chunks[index] = data
    }
}
