package com.jalvolia.accountplatform.contracts

import java.io.Serializable

/*Describes the current status of credentials.
 */
open class CredentialStatus : Serializable {
    /**
     * Subclasses share this serialVersionUID, so changing it affects every status.
     */
    companion object {
        const val serialVersionUID: Long = 1L
    }
}
