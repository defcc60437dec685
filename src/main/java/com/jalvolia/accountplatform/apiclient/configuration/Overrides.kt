/*
 * Declares an empty Serializable class that holds only its serialization version constant.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import java.io.Serializable

class Overrides: Serializable {
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
