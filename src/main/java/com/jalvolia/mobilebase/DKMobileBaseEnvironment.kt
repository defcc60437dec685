/*
 * Closed, serializable set of environments, each identified by its env label.
 */
package com.jalvolia.mobilebase

import java.io.Serializable

sealed class DKMobileBaseEnvironment(val env: String) : Serializable {
    companion object {
        const val serialVersionUID = 1L
    }
}
