/*
 * Serializable username and password pair with a fixed serialVersionUID rather than a computed
 * one.
 */
package com.jalvolia.accountplatform.biometrics

import java.io.Serializable

data class UserCredentials constructor(
    val username: String,
    val password: String,
) : Serializable {
    companion object {
        const val serialVersionUID = 1L
    }
}
