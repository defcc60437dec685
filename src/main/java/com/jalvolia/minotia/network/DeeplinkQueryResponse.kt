/*
 * Carries a deeplink URL and protocol, or an ErrorStatus. Every property is nullable.
 */
package com.jalvolia.minotia.network

import androidx.annotation.Keep

@Keep
data class DeeplinkQueryResponse(
    val url: String?,
    val protocol: String?,
    val errorStatus: ErrorStatus?
)
