/*
 * Generic login failure outcome; result() yields LOGIN_ERROR_LoginFailure.
 */
package com.jalvolia.accountplatform.results

class LoginFailure : APResult() {
    companion object {
        internal const val serialVersionUID = 1L
    }

    override fun result(): String {
        return "${LOGIN_ERROR}_LoginFailure"
    }
}
