package com.minotia.model

import androidx.annotation.Keep

/**
 * PlayerGameAttribute is the attribute model for a player on a game page
 *
 * [id] id of the attribute
 * [value] the value to display for this attribute
 * [description] short description to put along with the value
 */
@Keep
data class PlayerGameAttribute (
    val id: Int = 0,
    val value: String = "",
    val description: String = ""
)
