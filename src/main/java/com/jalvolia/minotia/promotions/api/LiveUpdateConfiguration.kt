/*
 * Token plus a nullable URL; url has no default, so it must be passed.
 */
package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep
import java.net.URL

@Keep
data class LiveUpdateConfiguration(
    val token: String = "",
    val url: URL?
)
