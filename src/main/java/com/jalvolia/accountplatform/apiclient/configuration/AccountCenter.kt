/*
 * Wraps a single Boolean limits flag in a Serializable value class.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import java.io.Serializable

class AccountCenter(
        val limits: Boolean
): Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
