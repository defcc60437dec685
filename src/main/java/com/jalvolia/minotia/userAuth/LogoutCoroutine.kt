/*
 * Logs the user out through UserService, sending the given source and reason in a
 * UserLogoutCommand. Each outcome is logged and also calls clearCookiesFromCookieStoreSystem, so
 * cookies are cleared on success, on an error code and on an exception.
 */
package com.jalvolia.minotia.userAuth

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.common.model.UserLogoutCommand
import com.jalvolia.minotia.network.DashesUserResponse
import com.jalvolia.minotia.network.UserService
import com.jalvolia.minotia.userAuth.getTag
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.logoutCoroutine(
    userService: UserService,
    sourceOfLogout: String,
    reasonForLogout: String,
    clearCookiesFromCookieStoreSystem: () -> Unit
) {
    // the command's first parameter keeps its default value
    val dataResult = userService.logout(
        UserLogoutCommand(source = sourceOfLogout, reason = reasonForLogout)
    )

    if (dataResult.isSuccess()) {
        val result = dataResult.data() as DashesUserResponse
        DkLog.info(getTag(this), "User Logged Out", null)
        clearCookiesFromCookieStoreSystem()
    }

    // Cookies are cleared even when the server rejects the logout, so the local cookie store is
    // emptied either way.
    dataResult.errorCode()?.let { errorCode ->
        DkLog.error(getTag(this), "User Logout Network Error: $errorCode", null)
        clearCookiesFromCookieStoreSystem()
    }

    dataResult.exception()?.let {
        DkLog.error(getTag(this), "User Logout Failed: ${it.message}", null)
        clearCookiesFromCookieStoreSystem()
    }
}
