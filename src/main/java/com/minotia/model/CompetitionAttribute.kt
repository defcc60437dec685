/*
 * Pairs a numeric attribute type with its string value for competitions.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class CompetitionAttribute(
    val typeId: Int = 0,
    val value: String = ""
)
