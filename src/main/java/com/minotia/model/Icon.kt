/*
 * Icon name, text and light and dark colours; every field nullable, none defaulted.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class Icon (
        val icon: String?,
        val text: String?,
        val fontColor: String?,
        val fontColorDark: String?,
        val backgroundColor: String?,
        val backgroundColorDark: String?
)
