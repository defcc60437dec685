/*
 * Pairs an optional challenge type with an optional difficulty string, both null by default.
 */
package com.jalvolia.accountplatform.login.domain.model

data class Challenge(
    val challengeType: ChallengeType? = null,
    val difficulty: String? = null,
)
