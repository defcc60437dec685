/*
 * Holds one icon's image path plus an optional second path, darkImageUrl.
 */
package com.minotia.model.playerpicks

import androidx.annotation.Keep

@Keep
data class ImageUrl(
    val imageUrl: String = "",
    val darkImageUrl: String? = null
)
