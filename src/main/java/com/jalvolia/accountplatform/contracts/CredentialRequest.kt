package com.jalvolia.accountplatform.contracts

import com.jalvolia.mobilebase.contracts.JsMessagePayload

/**
 * Payload requesting user credentials.
 */
class CredentialRequest : JsMessagePayload {
}
