/*
 * Logs the user out on the server and keeps the last soft logout reason in shared preferences.
 * logout builds a LogoutInfo from the app and operator ids and the reason, sends it through
 * LogoutApiClient, and uses toResult to return normally or throw a LogoutException.
 * saveLogoutReason and lastLogoutReason write and read the reason's title under a single key.
 */
package com.jalvolia.accountplatform.logout.data.repository

import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.logout.core.extension.toResult
import com.jalvolia.accountplatform.logout.data.api.LogoutApiClient
import com.jalvolia.accountplatform.logout.data.api.model.LogoutInfo
import com.jalvolia.accountplatform.logout.domain.model.SoftLogoutReason
import com.jalvolia.accountplatform.logout.domain.repository.LogoutRepository
import com.jalvolia.accountplatform.util.SharedPreferencesUtils

internal class DefaultLogoutRepository(
    private val api: LogoutApiClient,
    private val sharedPreferencesUtils: SharedPreferencesUtils,
    private val appInfo: APAppInfo,
) : LogoutRepository {

    /**
     * A null reason is sent as ManualLogout; with appId "app" and operator id "op", the source
     * becomes "app-op".
     */
    override suspend fun logout(reason: SoftLogoutReason?) {
        val response = api.service().logout(
            operatorId = appInfo.operator.id,
            logoutInfo = LogoutInfo(
                source = "${appInfo.appId}-${appInfo.operator.id}",
                reason = reason?.title ?: HARD_LOGOUT_REASON_TITLE,
            ),
        )
        // Unwraps the response so that a failure surfaces as a thrown LogoutException instead of
        // being ignored.
        response.toResult()
    }

    override suspend fun lastLogoutReason(): SoftLogoutReason? {
        // This key must match the one in saveLogoutReason, or stored reasons are never found.
        val sharedPreferencesLogoutKey = "softLogoutReason"
        val softLogoutReason = sharedPreferencesUtils.readStringFromSharedPreferences(sharedPreferencesLogoutKey)
        // A missing preference yields null; otherwise SoftLogoutReason.from maps the stored title
        // back to a reason.
        return softLogoutReason?.let { SoftLogoutReason.from(it) }
    }

    override suspend fun saveLogoutReason(reason: SoftLogoutReason) {
        val sharedPreferencesLogoutKey = "softLogoutReason"
        sharedPreferencesUtils.writeStringToSharedPreferences(sharedPreferencesLogoutKey, reason.title)
    }

    companion object {
        const val HARD_LOGOUT_REASON_TITLE = "ManualLogout"
    }
}
