package com.minotia.notifications.model

import androidx.annotation.Keep
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.google.gson.annotations.SerializedName

/**
 * @property New The notification is new
 * @property Read The notification has been read by the user
 * @property Acknowledged The notification has been acknowledged by the user
 */
@Keep
enum class NotificationStatus {
    /**
     * Serialized names match the constant names, so renaming a constant leaves the JSON value
     * unchanged.
     */
    @SerializedName("New")
    New,

    @SerializedName("Read")
    Read,

    @SerializedName("Acknowledged")
    Acknowledged;

    /**
     * Read and Acknowledged share one tracking value, so tracking cannot tell whether a
     * notification was only read or also acknowledged.
     */
    fun toTrackingValue(): EventSubArea = when (this) {
        New -> EventSubArea.NEW
        Read, Acknowledged -> EventSubArea.READ
    }
}
