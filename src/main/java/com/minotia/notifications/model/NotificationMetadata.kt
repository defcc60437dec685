package com.minotia.notifications.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Extra properties about the notification message.
 *
 * @property iconUrl Icon of the notification.
 * @property campaignApiId Identifier of the notification campaign.
 * @property category Category the message relates to.
 * @property messageApiId API identifier of the notification's message.
 * @property message The full body of the message.
 * @property title The title of the message.
 * @property actionUrl Link to relevant content.
 * @property icon The identifier of an icon.
 * @property actionUrlname Descriptive name to associate with the ActionUrl.
 * @property dispatchId Identifier of the dispatch message that this notification was linked to.
 * @property contentType Declared type of content associated with the notification.
 */
@Keep
data class NotificationMetadata(
    @SerializedName("IconUrl") val iconUrl: String = "",
    @SerializedName("CampaignApiId") val campaignApiId: String = "",
    @SerializedName("Category") val category: String = "",
    @SerializedName("MessageApiId") val messageApiId: String = "",
    @SerializedName("Message") val message: String = "",
    @SerializedName("Title") val title: String = "",
    @SerializedName("ActionURL") val actionUrl: String = "",
    @SerializedName("Icon") val icon: String = "",
    @SerializedName("ActionURLName") val actionUrlname: String = "",
    @SerializedName("DispatchId") val dispatchId: String = "",
    @SerializedName("ContentType") val contentType: String = ""
)
