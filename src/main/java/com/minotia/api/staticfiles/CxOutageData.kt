/*
 * Holds one outage notice read from JSON. It is disabled with no site experiences by default.
 */
package com.minotia.api.staticfiles

import androidx.annotation.Keep

@Keep
data class CxOutageData(
    val siteExperiences: List<String> = listOf(),
    val enabled: Boolean = false,
    val message: String?,
    val mode: String?,
    val nativeMessage: String?

)
