/*
 * Pairs an image URL, empty by default, with an optional darkImageUrl.
 */
package com.jalvolia.minotia.common.model.playerpicks

import androidx.annotation.Keep

@Keep
data class ImageUrl(
   val imageUrl: String = "",
   val darkImageUrl: String? = null
)
