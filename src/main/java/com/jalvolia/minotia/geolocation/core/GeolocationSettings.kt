/*
 * Holds geolocation configuration, with a default for every field, and flattens it into a string
 * map of labelled entries for reporting.
 */
package com.jalvolia.minotia.geolocation.core

import androidx.annotation.Keep

@Keep
data class GeolocationSettings(
    val license: GeolocationLicense = GeolocationLicense(),
    val allowedMethods: List<String> = emptyList(),
    val keyName: String = DEFAULT_KEY_NAME,
    val timeout: Int = DEFAULT_TIMEOUT_MILLISECONDS,
    val maxRetries: Int = DEFAULT_MAX_RETRIES,
) : MapConvertible {
    companion object {
        const val DEFAULT_KEY_NAME = "gch"
        const val DEFAULT_TIMEOUT_MILLISECONDS = 30
        const val DEFAULT_MAX_RETRIES = 0
    }

    override fun toMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // License entries go in first, so a license key equal to one of the labels below would be
        // overwritten by the settings value.
        map.putAll(this.license.toMap())
        // Written with List.toString, so two methods a and b give "[a, b]" and an empty list gives
        // "[]".
        map["Geolocation Settings Allowed Methods"] = this.allowedMethods.toString()
        map["Geolocation Settings Cookie Name"] = this.keyName
        map["Geolocation Settings Timeout"] = this.timeout.toString()
        map["Geolocation Settings Max Retries"] = this.maxRetries.toString()
        return map
    }
}
