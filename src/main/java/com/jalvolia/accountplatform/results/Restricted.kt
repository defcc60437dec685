/*
 * Outcome holding a cookie string, reported under the success prefix as LOGIN_SUCCESS_Restricted.
 */
package com.jalvolia.accountplatform.results

import java.io.Serializable

class Restricted(val cookies: String) : APResult(), Serializable {
    companion object {
        internal const val serialVersionUID = 1L
    }

    override fun result(): String {
        return "${LOGIN_SUCCESS}_Restricted"
    }
}
