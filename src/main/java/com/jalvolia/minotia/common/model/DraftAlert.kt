/*
 * Holds an alert's type, link, message and priority; updatedDate defaults to the time of
 * construction.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class DraftAlert(
    val alertType: String = "",
    val link: String = "",
    val message: String = "",
    val updatedDate: Date = Date(),
    val priority: Int = 0,
)
