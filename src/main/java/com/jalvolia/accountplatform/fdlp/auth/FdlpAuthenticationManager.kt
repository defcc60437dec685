package com.jalvolia.accountplatform.fdlp.auth

import com.jalvolia.accountplatform.fdlp.auth.domain.model.LoginResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * An Authentication Manager for the FDLP program that tracks the various types
 * of authentication that can exist in the FDLP flow.
 */
interface FdlpAuthenticationManager {

    /**
     * Returns an authentication result if the user has been authenticated in the
     * app.
     *
     * @return a [Flow] of login results; empty by default.
     */
    fun auth(): Flow<LoginResult> = emptyFlow()

    /**
     * Login step of the authentication process. Unlike auth, it has no default, so every
     * implementation must supply it, even if only by returning an empty flow.
     */
    fun login(): Flow<LoginResult>

    /**
     * Signup step of the authentication process
     */
    fun signUp(): Flow<LoginResult>
}
