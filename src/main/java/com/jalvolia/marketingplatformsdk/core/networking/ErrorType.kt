/*
 * Sorts a thrown error into an ErrorType. HTTP failures are matched first by status code and then
 * by the code in their ErrorStatus body. An UnauthorizedException becomes Unauthorized, and any
 * other exception is Unknown.
 */
package com.jalvolia.marketingplatformsdk.core.networking

import com.jalvolia.marketingplatformsdk.auth.exception.UnauthorizedException
import com.jalvolia.minotia.promotions.api.ErrorStatus

enum class ErrorType {
    Unknown,
    Ineligible,
    Archived,
    Unauthorized,
    Paused,
    ;

    companion object {
        const val ARCHIVED_PROMO_ERROR_CODE = "BLTZ438"
        const val INELIGIBLE_PROMO_ERROR_CODE = "BLTZ445"
        const val PAUSED_PROMO_ERROR_CODE = "BLTZ479"

        fun resolve(e: Throwable): ErrorType {
            return when (e) {
                is HttpNetworkResultException -> {
                    when {
                        // A 401 wins over any body code. A null ErrorStatus or an unmatched code
                        // gives Unknown.
                        e.statusCode() == 401 -> Unauthorized
                        e.errorStatus()?.code == ARCHIVED_PROMO_ERROR_CODE -> Archived
                        e.errorStatus()?.code == INELIGIBLE_PROMO_ERROR_CODE -> Ineligible
                        e.errorStatus()?.code == PAUSED_PROMO_ERROR_CODE -> Paused
                        else -> Unknown
                    }
                }
                is UnauthorizedException -> Unauthorized
                else -> Unknown
            }
        }
    }
}
