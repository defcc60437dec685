/*
 * Extends APResult directly, not APRegistrationSuccess, so result() yields
 * LOGIN_SUCCESS_RegistrationRequested.
 */
package com.jalvolia.accountplatform.results

class RegistrationRequested : APResult() {
    companion object {
        internal const val serialVersionUID = 1L
    }

    override fun result(): String {
        return "${LOGIN_SUCCESS}_RegistrationRequested"
    }
}
