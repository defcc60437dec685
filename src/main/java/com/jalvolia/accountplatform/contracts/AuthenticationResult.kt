/*
 * Carries an authentication status as a JS message payload. AUTHENTICATION_SUCCESS is the only
 * status, so any instance reports success.
 */
package com.jalvolia.accountplatform.contracts

import com.jalvolia.mobilebase.contracts.JsMessagePayload
import java.io.Serializable

class AuthenticationResult(val status: Status) : JsMessagePayload {

    enum class Status: Serializable {
        AUTHENTICATION_SUCCESS;

        companion object {
            const val serialVersionUID: Long = 1L
        }
    }

    companion object {
        const val AUTHENTICATION_RESULT = "AUTHENTICATION_RESULT"
    }
}
