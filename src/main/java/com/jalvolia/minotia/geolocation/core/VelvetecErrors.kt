/*
 * Gives each VelveTec code string an enum entry. Callers resolve a raw code through errorOf and
 * read fatal from the entry it returns.
 */
package com.jalvolia.minotia.geolocation.core

/**
 * Maps VelveTec error code strings to entries; fatal marks the codes flagged as not worth
 * retrying.
 */
enum class VelvetecErrors(
    val code: String,
    val fatal: Boolean = false
) {
    /**
     * Entries default to fatal = false, so only the six that set it explicitly (606, 607, 608,
     * 611, 637, 640) are fatal.
     */
    VELVETEC_UNKNOWN(
        code = "600"
    ),
    VELVETEC_NETWORK_CONNECTION(
        code = "602"
    ),
    VELVETEC_SERVER_COMMUNICATION(
        code = "603"
    ),
    VELVETEC_CLIENT_SUSPENDED(
        code = "604"
    ),
    VELVETEC_DISABLED_SOLUTION(
        code = "605"
    ),
    VELVETEC_INVALID_LICENSE_FORMAT(
        code = "606",
        fatal = true
    ),
    VELVETEC_LICENSE_UNAUTHORIZED(
        code = "607",
        fatal = true
    ),
    VELVETEC_LICENSE_EXPIRED(
        code = "608",
        fatal = true
    ),
    VELVETEC_INVALID_CUSTOM_FIELDS(
        code = "609"
    ),
    /**
     * The codes are not contiguous: 601, 610 and 613, among others, have no entry and resolve to
     * the non-fatal VELVETEC_UNKNOWN.
     */
    VELVETEC_REQUEST_CANCELLED(
        code = "611",
        fatal = true
    ),
    VELVETEC_LOW_MEMORY(
        code = "612"
    ),
    VELVETEC_GEOLOCATION_IN_PROGRESS(
        code = "614"
    ),
    VELVETEC_IS_UPDATING_LOCATION(
        code = "630"
    ),
    VELVETEC_BACKGROUND_MODE(
        code = "634"
    ),
    VELVETEC_INVALID_INPUT(
        code = "635"
    ),
    VELVETEC_NOT_CONTAIN_ALL_PROTOCOLS(
        code = "636"
    ),
    VELVETEC_PRECISE_LOCATION_IS_OFF(
        code = "637",
        fatal = true
    ),
    VELVETEC_INVALID_HMAC(
        code = "640",
        fatal = true
    );

    /**
     * errorOf scans values() in declaration order, and values() builds a new array on every call,
     * so a duplicated code would resolve to its first entry.
     */
    companion object {
        /**
         * Any code not listed, including an empty string, falls back to VELVETEC_UNKNOWN rather
         * than failing.
         */
        @JvmStatic
        fun errorOf(code: String) = values().firstOrNull { it.code == code } ?: VELVETEC_UNKNOWN
    }
}
