/*
 * Resolves verification error code strings to entries. Every GEO-2xxx code is marked fatal, and
 * GEO-0000 and GEO-1003 are not.
 */
package com.jalvolia.minotia.geolocation.core

enum class GeolocationsVerifyErrors(
    val code: String,
    val fatal: Boolean = false
) {
    UNKNOWN(
        code = "GEO-0000"
    ),
    INVALID_SITE_EXPERIENCE(
        code = "GEO-1003"
    ),
    UNKNOWN_REQUEST_TYPE(
        code = "GEO-2002",
        fatal = true
    ),
    MISSING_OR_INVALID_VISITOR_ID(
        code = "GEO-2003",
        fatal = true
    ),
    INSUFFICIENT_INFORMATION(
        code = "GEO-2004",
        fatal = true
    ),
    BLOCKED_SOFTWARE(
        code = "GEO-2005",
        fatal = true
    ),
    BLOCKED_SERVICE(
        code = "GEO-2006",
        fatal = true
    ),
    OUT_OF_BOUNDARY(
        code = "GEO-2007",
        fatal = true
    ),
    UNCONFIRMED_BOUNDARY(
        code = "GEO-2008",
        fatal = true
    );

    companion object {
        /**
         * This is an exact, case-sensitive match: "GEO-2007" gives OUT_OF_BOUNDARY, but "geo-2007"
         * or any unlisted code gives UNKNOWN, which is not fatal.
         */
        @JvmStatic
        fun errorOf(code: String) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
