/*
 * Sends a biometric login through LoginApiClient and maps the reply to a BiometricResult. It first
 * fetches a key from BotManagerCoordinator and sends it as sensorData next to a LoginCommandV4
 * built from the identification and the app's operator id.
 */
package com.jalvolia.accountplatform.login.data.repository

import com.jalvolia.accountplatform.botman.BotManagerCoordinator
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.login.data.api.LoginApiClient
import com.jalvolia.accountplatform.login.data.api.contract.LoginCommandV4
import com.jalvolia.accountplatform.login.data.mapper.toCommand
import com.jalvolia.accountplatform.login.data.mapper.toResult
import com.jalvolia.accountplatform.login.domain.model.BiometricIdentification
import com.jalvolia.accountplatform.login.domain.model.BiometricResult

class LoginRepository(
    private val api: LoginApiClient,
    private val appInfo: APAppInfo,
    private val botManagerCoordinator: BotManagerCoordinator
) {

    /**
     * Suspends first on the key fetch and then on the network call. Nothing is caught here, so a
     * failure in either step propagates to the caller.
     */
    suspend fun loginWithBiometric(identification: BiometricIdentification): BiometricResult {
        val skk = botManagerCoordinator.getKey()
        // The operator id is sent both as the request header key and inside the payload
        val operatorId = appInfo.operator.id

        return api.service().loginV4(
            operatorId = operatorId,
            command = LoginCommandV4(
                login = identification.login,
                password = identification.password,
                provider = operatorId,
                challengeResponse = identification.challenge.toCommand(),
                strongAuthToken = identification.strongAuthToken,
                strongAuthInitializationKey = identification.strongAuthInitializationKey
            ),
            sensorData = skk
        ).toResult()
    }
}
