/*
 * Holds the route configuration, whose only entry is the account-center object.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import java.io.Serializable

class Routes(val accountCenter: AccountCenter) : Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
