/*
 * Pairs a list of blocked versions with a redirect URL; both have defaults.
 */
package com.jalvolia.minotia.common.minapp

import androidx.annotation.Keep

@Keep
data class WebRedirect(
    val blockedVersions: List<Long> = listOf(),
    val webRedirectUrl: String = "https://app.example",
)
