/*
 * Serializable request body for the logout call, sent as the JSON fields source and reason.
 */
package com.jalvolia.accountplatform.logout.data.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

internal class LogoutInfo(
    source: String,
    reason: String,
) : Serializable {
    // Both values are truncated to their maximum allowed lengths.

    @SerializedName("source")
    val source: String = source.substring(0, minOf(MAX_SOURCE_LENGTH, source.length))

    /**
     * For example, a 600-character reason keeps only its first 500 characters, while a
     * 20-character reason passes through whole.
     */
    @SerializedName("reason")
    val reason: String = reason.substring(0, minOf(MAX_REASON_LENGTH, reason.length))

    companion object {
        const val MAX_SOURCE_LENGTH = 100
        const val MAX_REASON_LENGTH = 500
    }
}
