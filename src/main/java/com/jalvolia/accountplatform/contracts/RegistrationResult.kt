/*
 * Carries the outcome of a registration attempt as a JS message payload keyed by
 * REGISTRATION_RESULT.
 */
package com.jalvolia.accountplatform.contracts

import com.jalvolia.mobilebase.contracts.JsMessagePayload
import java.io.Serializable

/*
 * 	A status value indicating the result of a registration attempt;
 */
class RegistrationResult(val status: Status): JsMessagePayload {

    enum class Status: Serializable {
        REG_SUCCESS,
        /**
         * Same name as LoginResult's constant, yet a distinct enum type, so the two never compare
         * equal.
         */
        LOGIN_SIGNUP_REQUESTED,
        REG_LOGIN_REQUESTED;

        companion object {
            const val serialVersionUID: Long = 1L
        }
    }

    companion object {
        const val REGISTRATION_RESULT = "REGISTRATION_RESULT"
    }
}
