/*
 * Exposes logout to callers. initialize must run before any other call, since it fills the two
 * lateinit fields through the injector; calling logout or lastLogoutReason first throws
 * UninitializedPropertyAccessException. logout delegates to the use case and turns a
 * LogoutException into a Failure result, while lastLogoutReason reads straight from the
 * repository.
 */
package com.jalvolia.accountplatform.logout

import com.jalvolia.accountplatform.di.InjectorProvider
import com.jalvolia.accountplatform.logout.core.exception.LogoutException
import com.jalvolia.accountplatform.logout.domain.model.LogoutResult
import com.jalvolia.accountplatform.logout.domain.model.LogoutType
import com.jalvolia.accountplatform.logout.domain.model.SoftLogoutReason
import com.jalvolia.accountplatform.logout.domain.repository.LogoutRepository
import com.jalvolia.accountplatform.logout.domain.usecase.LogoutUseCase
import javax.inject.Inject

class LogoutManager {
    @Inject
    internal lateinit var logoutUseCase: LogoutUseCase
    @Inject
    internal lateinit var repository: LogoutRepository

    fun initialize() {
        InjectorProvider.getInstance().inject(this)
    }

    suspend fun lastLogoutReason(): SoftLogoutReason? {
        return repository.lastLogoutReason()
    }

    suspend fun logout(type: LogoutType): LogoutResult {
        // Only LogoutException is caught; any other exception thrown by the use case propagates to
        // the caller.
        return try {
            logoutUseCase(type)
        } catch (exception: LogoutException) {
            LogoutResult.Failure(
                logoutException = exception,
                stackTrace = exception.stackTraceToString(),
                errorMessage = "Logout failed with an exception: ${exception.message}"
            )
        }
    }
}
