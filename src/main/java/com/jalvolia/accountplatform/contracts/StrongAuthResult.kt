/*
 * Carries a strong-auth token string as a JS message payload keyed by STRONGAUTH_TOKEN_MESSAGE.
 */
package com.jalvolia.accountplatform.contracts

import com.jalvolia.mobilebase.contracts.JsMessagePayload

class StrongAuthResult(val strongAuthToken: String) : JsMessagePayload {
    companion object {
        const val STRONGAUTH_TOKEN_MESSAGE = "STRONGAUTH_TOKEN_MESSAGE"
    }
}
