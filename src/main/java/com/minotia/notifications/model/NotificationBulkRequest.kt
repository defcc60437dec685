package com.minotia.notifications.model

import androidx.annotation.Keep

@Keep
data class NotificationBulkRequest(
    val notificationStatus: String?,
    val notificationKeys: List<String> = emptyList(),
)
