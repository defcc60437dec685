package com.jalvolia.accountplatform.contracts

import com.jalvolia.accountplatform.biometrics.UserCredentials
import com.jalvolia.mobilebase.contracts.JsMessagePayload

/**
 * Message carrying the credential status together with the user credentials.
 */
class CredentialResult(val status: CredentialStatus, val credentials: UserCredentials) : JsMessagePayload {
    /**
     * CREDENTIALS_MESSAGE names the message; both status and credentials are non-null, so a result
     * always carries credentials.
     */
    companion object {
        const val CREDENTIALS_MESSAGE = "CREDENTIALS_MESSAGE"
    }
}
