/*
 * Holds one game attribute as an id, value and description.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep

@Keep
data class PlayerGameAttribute(
  val id: Int = 0,
  val value: String = "",
  val description: String = ""
)
