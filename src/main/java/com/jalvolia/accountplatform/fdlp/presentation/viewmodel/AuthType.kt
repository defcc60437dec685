/*
 * Which authentication flow a landing-page button launches.
 */
package com.jalvolia.accountplatform.fdlp.presentation.viewmodel

/** The authentication a landing-page button starts. */
internal enum class AuthType {
    LOGIN,
    SIGN_UP,
    AUTH,
}
