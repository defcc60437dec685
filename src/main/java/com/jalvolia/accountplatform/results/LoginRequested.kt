/*
 * Registration-success subtype whose result() yields REGISTRATION_SUCCESS_LoginRequested.
 */
package com.jalvolia.accountplatform.results

class LoginRequested : APRegistrationSuccess() {
    override fun result(): String {
        return "${REG_SUCCESS}_LoginRequested"
    }
}
