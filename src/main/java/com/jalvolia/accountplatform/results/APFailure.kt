/*
 * Failed result carrying the user-facing error and an optional code; result() returns the same
 * string for every instance.
 */
package com.jalvolia.accountplatform.results

import java.io.Serializable

/**
 * A failed login, registration or page load: [error] is the message shown to the user, [code] the
 * login error code where the back end gave one.
 */
class APFailure(val error: String?, val code: String? = null) : APResult(), Serializable {
    companion object {
        /**
         * Fixed so that serialized instances stay readable after the class changes.
         */
        internal const val serialVersionUID = 1L
    }

    override fun result(): String {
        // Yields "LOGIN_ERROR_APFailure".
        return "${LOGIN_ERROR}_APFailure"
    }
}
