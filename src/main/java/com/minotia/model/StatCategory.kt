/*
 * Immutable stat descriptor holding an id, abbreviation, name, sort order and formatting text.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class StatCategory(
    val statId: Int = 0,
    val abbreviation: String = "",
    val name: String = "",
    val sortOrder: Int = 0,
    val statFormatting: String = "")
