/*
 * Carries one draft alert: type, link, message, update time and numeric priority.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class PlayerDraftAlert(
  val alertType: String = "",
  val link: String = "",
  val message: String = "",
  val updatedDate: Date = Date(),
  val priority: Int = 0
)
