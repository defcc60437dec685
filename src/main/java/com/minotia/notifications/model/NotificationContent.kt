package com.minotia.notifications.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Internal representation of a notification
 */
@Keep
data class NotificationContent(
    @SerializedName("IconUrl")
    val iconUrl: String = "",

    @SerializedName("CampaignApiId")
    val campaignApiId: String = "",

    @SerializedName("Category")
    val category: String = "",

    @SerializedName("MessageApiId")
    val messageApiId: String = "",

    @SerializedName("Message")
    val message: String = "",

    @SerializedName("Title")
    val title: String = "",

    @SerializedName("ActionURL")
    val actionUrl: String = "",

    @SerializedName("Icon")
    val icon: String = "",

    @SerializedName("ActionURLName")
    val actionUrlname: String = "",

    @SerializedName("DispatchId")
    val dispatchId: String = "",

    @SerializedName("ContentType")
    val contentType: String = ""
) {
    // The notification row reads the content under these names: the deep link, the category
    // label, the title, the message and the icon.
    val dl: String get() = actionUrl
    val league: String get() = category
    val template: String get() = title
    val body: String get() = message
    val imageUrl: String get() = iconUrl
}
