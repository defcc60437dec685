/*
 * Saves a soft logout's reason, but only after a successful logout, and returns whether anything
 * was saved, which LogoutUseCase passes on to tracking.
 */
package com.jalvolia.accountplatform.logout.domain.usecase

import com.jalvolia.accountplatform.logout.domain.model.LogoutResult
import com.jalvolia.accountplatform.logout.domain.model.LogoutType
import com.jalvolia.accountplatform.logout.domain.repository.LogoutRepository
import javax.inject.Inject

class RecordSoftLogoutReasonUseCase @Inject constructor(
    private val repository: LogoutRepository,
) {
    suspend operator fun invoke(logoutResult: LogoutResult, type: LogoutType): Boolean {
        // Hard logouts and failures save nothing.
        if (logoutResult !is LogoutResult.Success || type !is LogoutType.Soft) return false
        repository.saveLogoutReason(type.reason)
        return true
    }
}
