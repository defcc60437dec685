/*
 * Biometric login success carrying a list of cookie strings; result() yields
 * LOGIN_SUCCESS_BiometricLoginAuthenticated.
 */
package com.jalvolia.accountplatform.results

import java.io.Serializable

class BiometricLoginAuthenticated(val cookies: List<String>) : APResult(), Serializable {
    companion object {
        internal const val serialVersionUID = 1L
    }

    override fun result(): String {
        return "${LOGIN_SUCCESS}_BiometricLoginAuthenticated"
    }
}
