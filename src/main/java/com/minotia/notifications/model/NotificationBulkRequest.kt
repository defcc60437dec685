/*
 * Gson request body that applies one notification status to a list of notification keys, which
 * defaults to empty.
 */
package com.minotia.notifications.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NotificationBulkRequest(
    @SerializedName("notificationStatus") val value: String?,
    @SerializedName("notificationKeys") val notifications: List<String> = emptyList(),
)
