/*
 * Runs a logout and its follow-ups: the repository signs out, the cookies to remove are fetched,
 * and the outcome becomes a LogoutResult. Only a LogoutException is turned into a Failure; any
 * other exception propagates out of invoke. The result then feeds, in order, recording the soft
 * reason, showing the message and tracking, which also receives both booleans from the earlier
 * steps.
 */
package com.jalvolia.accountplatform.logout.domain.usecase

import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository
import com.jalvolia.accountplatform.logout.analytics.LogoutAnalyticsTracker
import com.jalvolia.accountplatform.logout.core.exception.LogoutException
import com.jalvolia.accountplatform.logout.domain.model.LogoutResult
import com.jalvolia.accountplatform.logout.domain.model.LogoutType
import com.jalvolia.accountplatform.logout.domain.model.SoftLogoutReason
import com.jalvolia.accountplatform.logout.domain.repository.LogoutRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LogoutUseCase @Inject constructor(
    private val repository: LogoutRepository,
    private val cookieRepository: CookieRepository,
    private val showLogoutMessageUseCase: ShowLogoutMessageUseCase,
    private val tracker: LogoutAnalyticsTracker,
    private val recordSoftLogoutReason: RecordSoftLogoutReasonUseCase,
) {
    suspend operator fun invoke(type: LogoutType): LogoutResult {
        // Hard logouts pass a null reason to the repository.
        val reason = (type as? LogoutType.Soft)?.reason
        val logoutResult = getLogoutResult(reason)

        // Both steps return false unless the logout succeeded and was soft, so tracking sees which
        // follow-ups actually happened.
        val hasRecordedSoftLogoutReason = recordSoftLogoutReason(logoutResult, type)
        val hasShownLogoutMessage = showLogoutMessageUseCase(logoutResult, type)
        tracker.trackLogoutResult(type, logoutResult, hasRecordedSoftLogoutReason, hasShownLogoutMessage)

        return logoutResult
    }

    /**
     * Logs out in the background, for callers outside a coroutine (the session-expired dialog): a
     * hard logout when [isHard], else a soft one for the reason titled [reason] ([SoftLogoutReason.Other]
     * when no reason has that title). A failure that isn't a LogoutException ends only this logout.
     */
    fun logout(reason: String, isHard: Boolean) {
        // When SoftLogoutReason.from returns null for the title, the logout stays soft, with
        // reason Other.
        val type = if (isHard) LogoutType.Hard() else LogoutType.Soft(reason = SoftLogoutReason.from(reason) ?: SoftLogoutReason.Other)
        // A fresh scope per call ties this work to no caller's lifecycle; runCatching discards the
        // result and any exception.
        CoroutineScope(Dispatchers.IO).launch { runCatching { invoke(type) } }
    }

    private suspend fun getLogoutResult(reason: SoftLogoutReason?): LogoutResult {
        return try {
            repository.logout(reason = reason)
            // Cookies are read only after the repository logout returns without throwing.
            val cookiesToRemove = cookieRepository.getCookiesToRemove()
            LogoutResult.Success(cookiesToRemove)
        } catch (logoutException: LogoutException) {
            LogoutResult.Failure(
                logoutException,
                logoutException.stackTraceToString(),
                "Logout failed with an exception: ${logoutException.message}"
            )
        }
    }
}
