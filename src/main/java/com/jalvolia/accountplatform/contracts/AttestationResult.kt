/*
 * Carries an attestation status, either OPEN or CLOSE, as a JS message payload whose message key
 * is ATTESTATION_RESULT.
 */
package com.jalvolia.accountplatform.contracts

import com.jalvolia.mobilebase.contracts.JsMessagePayload
import java.io.Serializable

class AttestationResult(val status: Status) : JsMessagePayload {

    enum class Status: Serializable {
        OPEN,
        CLOSE;

        companion object {
            const val serialVersionUID: Long = 1L
        }
    }

    companion object {
        const val ATTESTATION_RESULT = "ATTESTATION_RESULT"
    }
}
