/*
 * Every field has a default, so BiometricResult() holds no challenges and null token, key,
 * redirect and status.
 */
package com.jalvolia.accountplatform.login.domain.model

data class BiometricResult(
    val possibleChallenges: List<Challenge> = emptyList(),
    val strongAuthToken: String? = null,
    val strongAuthInitializationKey: String? = null,
    val domainRedirect: DomainRedirect? = null,
    val status: LoginStatus? = null,
)
