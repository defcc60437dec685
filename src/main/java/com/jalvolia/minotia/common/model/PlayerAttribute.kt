/*
 * Holds one player attribute as a description paired with its value.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep

@Keep
data class PlayerAttribute(
        val description: String = "",
        val value: String = "")
