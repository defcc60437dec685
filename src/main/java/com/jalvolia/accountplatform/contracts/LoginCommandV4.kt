/*
 * Request body for a login call with credentials, a required provider, an optional challenge
 * answer and a strong-auth token and key.
 */
package com.jalvolia.accountplatform.contracts

import com.jalvolia.accountplatform.apiclient.ApiRequestBodyBase

data class LoginCommandV4 (
  val login: String? = null,
  val password: String? = null,
  val provider: String,
  val challengeResponse: ChallengeResponse? = null,
  val strongAuthToken: String? = null,
  val strongAuthInitializationKey: String? = null
) : ApiRequestBodyBase()
