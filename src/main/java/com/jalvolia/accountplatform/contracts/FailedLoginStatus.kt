package com.jalvolia.accountplatform.contracts

/**
 * Class representing a failed login status.
 */
class FailedLoginStatus(
    /** Error message describing the failure */
    val errorMessage: String,
    /** Error code indicating the reason for failure */
    val errorCode: String,
    /** Indicates if this failure requires a Hashcash challenge */
    val requiresHashcash: Boolean,
    /** Quality of the Hashcash solution if applicable */
    val hashcashQuality: Int?
) : LoginStatus()
