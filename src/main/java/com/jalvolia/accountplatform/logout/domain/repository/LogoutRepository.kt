/*
 * Declares signing out with an optional soft reason, plus saving and reading back the last saved
 * reason.
 */
package com.jalvolia.accountplatform.logout.domain.repository

import com.jalvolia.accountplatform.logout.domain.model.SoftLogoutReason

interface LogoutRepository {
    suspend fun logout(reason: SoftLogoutReason?)

    suspend fun saveLogoutReason(reason: SoftLogoutReason)
    suspend fun lastLogoutReason(): SoftLogoutReason?
}
