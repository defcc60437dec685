package com.minotia.model

import androidx.annotation.Keep
import java.util.Date

/**
 * PlayerDraftAlert is the model for alerts about a player
 *
 * [alertType] type of alert
 * [link] web link for this alert
 * [message] alert message text
 * [updatedDate] date the alert was created or updated
 * [priority] the priority of the alert
 */
@Keep
data class PlayerDraftAlert (
    val alertType: String = "",
    val link: String = "",
    val message: String = "",
    val updatedDate: Date = Date(),
    val priority: Int = 0
)
