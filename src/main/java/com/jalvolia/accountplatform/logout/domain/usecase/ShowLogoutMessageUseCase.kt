/*
 * Picks a message for a successful soft logout and hands it, with a shared title, to the UX
 * manager taken from config. Only three reasons have messages; any other reason shows nothing, and
 * the return value says whether a message was shown.
 */
package com.jalvolia.accountplatform.logout.domain.usecase

import com.jalvolia.accountplatform.logout.LogoutConfig
import com.jalvolia.accountplatform.logout.domain.model.LogoutResult
import com.jalvolia.accountplatform.logout.domain.model.LogoutType
import com.jalvolia.accountplatform.logout.domain.model.SoftLogoutReason
import com.jalvolia.accountplatform.logout.domain.repository.LogoutResourceRepository
import com.jalvolia.accountplatform.logout.managers.LogoutUxManager
import javax.inject.Inject

class ShowLogoutMessageUseCase @Inject constructor(
    private val resourceRepository: LogoutResourceRepository,
    private val config: LogoutConfig,
) {
    /**
     * Lazy, so config.logoutUxManager is read only when a message is first shown, not at
     * construction.
     */
    private val uxManager: LogoutUxManager by lazy { config.logoutUxManager }

    operator fun invoke(result: LogoutResult, type: LogoutType): Boolean {
        if (result !is LogoutResult.Success || type !is LogoutType.Soft) {
            return false
        }

        // The title is fetched even when the reason has no message and nothing is shown.
        val title = resourceRepository.logoutMessageTitle()
        val message = when (type.reason) {
            is SoftLogoutReason.Inactivity -> resourceRepository.logoutMessageInactive()
            is SoftLogoutReason.DifferentDeviceLogin -> resourceRepository.logoutMessageDifferentDevice()
            is SoftLogoutReason.NewHardClose -> resourceRepository.logoutMessageNewHardClose()
            else -> null
        }

        message?.let {
            uxManager.showMessage(title, it)
            return true
        } ?: return false
    }
}
