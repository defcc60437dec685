/*
 * Carries one draft alert, whose updatedDate defaults to the moment the object is built.
 */
package com.minotia.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class DraftAlert(
    val alertType: String = "",
    val link: String = "",
    val message: String = "",
    val updatedDate: Date = Date(),
    val priority: Int = 0
)
