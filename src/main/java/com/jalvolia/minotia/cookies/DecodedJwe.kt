/*
 * Carries three session timestamps as raw strings and parses each once, at construction, into a
 * nullable ZonedDateTime. A null or malformed string gives null instead of an exception. JweClaim
 * holds the claim names that the property comments link to these values.
 */
package com.jalvolia.minotia.cookies

import androidx.annotation.Keep
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

@Keep
data class DecodedJwe(
    val lastLogin: String?,
    val lastLogout: String?,
    val currentSession: String?
) {
    /**
     * Returns the "cdate" value as a [ZonedDateTime]
     */
    val currentSessionAsZonedDateTime: ZonedDateTime? =
        run {
            // The pattern expects a zone name ('z') directly after the seconds, with no space. The
            // same pattern is rebuilt in each of the three initializers.
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ssz")
            currentSession?.let {
                try {
                    ZonedDateTime.parse(currentSession, formatter)
                } catch (exception: DateTimeParseException) {
                    null
                }
            }
        }

    /**
     * Returns the "ll" value as a [ZonedDateTime]
     */
    val lastLoginAsZonedDateTime: ZonedDateTime? =
        run {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ssz")
            lastLogin?.let {
                try {
                    ZonedDateTime.parse(lastLogin, formatter)
                } catch (exception: DateTimeParseException) {
                    null
                }
            }
        }

    /**
     * Returns the "llo" value as a [ZonedDateTime]
     */
    val lastLogoutAsZonedDateTime: ZonedDateTime? =
        run {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ssz")
            lastLogout?.let {
                try {
                    ZonedDateTime.parse(lastLogout, formatter)
                } catch (exception: DateTimeParseException) {
                    null
                }
            }
        }

    /**
     * claimName is the short key, such as "ll", that each enum entry maps to.
     */
    enum class JweClaim(val claimName: String) {
        LAST_LOGIN("ll"),
        LAST_LOGOUT("llo"),
        CURRENT_SESSION("cdate")
    }

    /**
     * This empty companion still lets extension functions attach to DecodedJwe.Companion.
     */
    companion object
}
