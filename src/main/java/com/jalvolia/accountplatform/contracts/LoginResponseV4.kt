/*
 * Login reply with the challenges the client may answer, a strong-auth token and key, an optional
 * domain redirect and a response status.
 */
package com.jalvolia.accountplatform.contracts

data class LoginResponseV4 (
  val possibleChallenges: List<Challenge>? = null,
  val strongAuthToken: String? = null,
  val strongAuthInitializationKey: String? = null,
  val domainRedirect: DomainRedirect? = null,
  val responseStatus: ResponseStatus? = null
)
