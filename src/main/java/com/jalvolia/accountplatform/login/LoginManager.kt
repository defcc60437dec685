package com.jalvolia.accountplatform.login

import com.jalvolia.accountplatform.login.domain.model.BiometricIdentification
import com.jalvolia.accountplatform.login.domain.model.LoginResult
import com.jalvolia.accountplatform.login.domain.usecase.BiometricLoginUseCase

/**
 * Manages login-specific operations including biometric login implementations.
 *
 * This class provides login-specific methods that can be injected into other components.
 */
public class LoginManager(private val biometricLoginUseCase: BiometricLoginUseCase) {

    /**
     * Login using biometric identification token.
     *
     * Delegates to the biometric login use case to establish a user session.
     *
     * @param identification The biometric identification used for the login
     * @return LoginResult indicating success, failure, or strong auth requirement
     */
    public suspend fun loginWithBiometrics(identification: BiometricIdentification): LoginResult = biometricLoginUseCase(identification)
}
