/*
 * Holds account-platform screen state as immutable values; every flag defaults to false,
 * `resultData` to null.
 */
package com.jalvolia.accountplatform

data class AccountPlatformState(
    val resultData: ResultData? = null,
    val activityFinished: Boolean = false,
    val isPostAccountCreation: Boolean = false,
    val openAttestation: Boolean = false,
    val showRegistrationDialog: Boolean = false
)
