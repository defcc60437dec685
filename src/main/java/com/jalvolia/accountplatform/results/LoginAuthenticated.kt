/*
 * Login success holding a URL and one cookie string; wasBiometricsPossible defaults to false;
 * result() yields LOGIN_SUCCESS_LoginAuthenticated.
 */
package com.jalvolia.accountplatform.results

import java.io.Serializable

class LoginAuthenticated(val url: String, val cookies: String, val wasBiometricsPossible: Boolean = false) : APResult(), Serializable {
    companion object {
        internal const val serialVersionUID = 1L
    }

    override fun result(): String {
        return "${LOGIN_SUCCESS}_LoginAuthenticated"
    }
}
