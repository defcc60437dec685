package com.minotia.notifications.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * @property id A unique identifier for the notification.
 * @property content The content of the notification.
 * @property createdDate Date the notification was created.
 * @property readDate Date the notification was read, or null.
 * @property expiresOn Date the notification will expire on.
 * @property status Status of the notification.
 * @property statusCode Status code of the notification.
 */
@Keep
data class NotificationModel(
    @SerializedName("Content") val content: NotificationContent = NotificationContent(),
    @SerializedName("Id") val id: String = "",
    @SerializedName("CreatedDate") val createdDate: Date = Date(),
    @SerializedName("ReadDate") val readDate: Date?,
    @SerializedName("ExpiresOn") val expiresOn: Date = Date(),
    @SerializedName("StatusName") val status: NotificationStatus = NotificationStatus.New,
    @SerializedName("Status") val statusCode: Long = 0,
    @SerializedName("Metadata") val metadata: NotificationMetadata = NotificationMetadata()
) {
    // The notifications screen reads the content, the creation date and the status under these names.
    val data: NotificationContent get() = content
    val sent: Date get() = createdDate
    val statusName: NotificationStatus get() = status
}
