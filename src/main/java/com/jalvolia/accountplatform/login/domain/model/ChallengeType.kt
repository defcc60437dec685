/*
 * Enumerates challenge types, each paired with the string held in value.
 */
package com.jalvolia.accountplatform.login.domain.model

enum class ChallengeType(
    val value: String,
) {
    UNKNOWN("Unknown"),
    RECAPTCHA("Recaptcha"),
    HASH_CASH_SHA256("HashCashSha256"),
    RECAPTCHAV3("RecaptchaV3"),
}
