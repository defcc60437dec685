/*
 * Open base for registration outcomes; its result() yields
 * REGISTRATION_SUCCESS_APRegistrationSuccess, and subclasses reuse the internal prefix.
 */
package com.jalvolia.accountplatform.results

open class APRegistrationSuccess : APResult() {
    companion object {
        internal const val REG_SUCCESS = "REGISTRATION_SUCCESS"
        
        const val GEOLOCATION = "Geolocation"
    }

    override fun result(): String {
        return "${REG_SUCCESS}_APRegistrationSuccess"
    }
}
