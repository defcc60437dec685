/*
 * A login-error result that carries what a strong-auth retry needs; its result string is the
 * login-error prefix followed by the class name.
 */
package com.jalvolia.accountplatform.contracts

import com.jalvolia.accountplatform.biometrics.UserCredentials
import com.jalvolia.accountplatform.results.APResult

/**
 * A biometric login the back end answered with "strong auth required": the login page finishes it
 * with [strongAuthKey] (the strong-auth initialisation key) and the stored [userCredentials].
 */
class StrongAuthRequiredLoginStatus(
    val strongAuthKey: String,
    val userCredentials: UserCredentials,
) : APResult() {
    companion object {
        /**
         * A fixed serial version, so the serialised form stays stable.
         */
        internal const val serialVersionUID = 1L
    }

    override fun result(): String = "${LOGIN_ERROR}_StrongAuthRequiredLoginStatus"
}
