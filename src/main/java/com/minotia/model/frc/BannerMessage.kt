package com.minotia.model.frc

import androidx.annotation.Keep

/**
 * Data class model for a message displayed as a banner, with optional link text and URL.
 */
@Keep
data class BannerMessage(
    val message: String = "",
    val linkText: String = "",
    val linkUrl: String = ""
)
