/*
 * Serializable base for flow outcomes; each subclass's result() returns one of the prefix
 * constants, an underscore and its class name.
 */
package com.jalvolia.accountplatform.results

import java.io.Serializable

abstract class APResult : Serializable {
    companion object {
        const val AP_RESULT = "AP_RESULT"
        internal const val LOGIN_ERROR = "LOGIN_ERROR"
        internal const val LOGIN_SUCCESS = "LOGIN_SUCCESS"
        internal const val serialVersionUID = 1L
    }

    abstract fun result(): String
}
