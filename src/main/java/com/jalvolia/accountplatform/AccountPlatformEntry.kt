/*
 * Names which account flow a screen serves, and is serializable so it can travel in extras.
 */
package com.jalvolia.accountplatform

import java.io.Serializable

enum class AccountPlatformEntry : Serializable {
    LOGIN,
    REGISTRATION,
    AUTH,
    ATTESTATION;

    companion object {
        const val serialVersionUID: Long = 1L
    }
}
