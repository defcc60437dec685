/*
 * Pairs named authentication errors with integer codes, matching BioAuthFrameworkError's private
 * constants.
 */
package com.jalvolia.accountplatform.biometrics

enum class AuthenticationError(val errorCode: Int) {
    CANCELLED(13),
    AUTHENTICATION_DIALOG_DISMISSED(10),
    TOO_MANY_ATTEMPT(7);
}
