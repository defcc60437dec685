/*
 * Carries the outcome of a login attempt as a JS message payload keyed by LOGIN_RESULT.
 */
package com.jalvolia.accountplatform.contracts

import com.jalvolia.mobilebase.contracts.JsMessagePayload
import java.io.Serializable

/*
 * 	A status value indicating the result of a login attempt;
 */
class LoginResult(val status: Status): JsMessagePayload {

    /**
     * Besides success and failure, a status can point on to password reset, signup or a new
     * account.
     */
    enum class Status: Serializable {
        LOGIN_SUCCESS,
        LOGIN_FAILURE,
        LOGIN_RESET_PASSWORD,
        LOGIN_SIGNUP_REQUESTED,
        LOGIN_NEW_ACCOUNT;

        companion object {
            const val serialVersionUID: Long = 1L
        }
    }

    companion object {
        const val LOGIN_RESULT = "LOGIN_RESULT"
    }
}
