/*
 * Pairs a player attribute's description with its value, both stored as strings.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class PlayerAttribute(
    val description: String = "",
    val value: String = ""
)
