/*
 * Carries a promotions call's HTTP status and optional error status, and its message joins the
 * two; e.g. 401 with no error status gives "HTTP 401 ".
 */
package com.jalvolia.marketingplatformsdk.core.networking

import com.jalvolia.minotia.promotions.api.ErrorStatus

/** A promotions call answered with HTTP status [statusCode] and Blitz's [errorStatus], if any. */
internal class HttpNetworkResultException(
    private val statusCode: Int,
    private val errorStatus: ErrorStatus?,
) : Exception("HTTP $statusCode ${errorStatus?.code.orEmpty()}") {
    fun statusCode(): Int = statusCode

    fun errorStatus(): ErrorStatus? = errorStatus
}
