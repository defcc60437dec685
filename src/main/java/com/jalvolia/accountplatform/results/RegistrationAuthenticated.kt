/*
 * Registration success holding a URL and cookie string; result() yields
 * REGISTRATION_SUCCESS_RegistrationAuthenticated.
 */
package com.jalvolia.accountplatform.results

class RegistrationAuthenticated(val url: String, val cookies: String) : APRegistrationSuccess() {
    override fun result(): String {
        return "${REG_SUCCESS}_RegistrationAuthenticated"
    }
}
