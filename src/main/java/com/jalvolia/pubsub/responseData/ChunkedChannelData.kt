package com.jalvolia.pubsub.responseData

import com.google.gson.annotations.SerializedName

/** One chunk of a payload too large for one Pusher event: chunk [index] of [chunkCount]. */
class ChunkedChannelData(
    @SerializedName("ChannelName") val channelName: String,
    @SerializedName("Chunks") val chunkCount: Int,
    @SerializedName("ChunkIndex") val index: Int,
    @SerializedName("Data") val data: String,
)
