/*
 * Asks JweRefreshService to refresh the JWE and only logs the outcome; nothing is stored or
 * returned to the caller.
 */
package com.jalvolia.minotia.userAuth

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.permissions.api.JweRefreshResponse
import com.jalvolia.minotia.permissions.api.JweRefreshService

internal suspend fun refreshJweCoroutine(
    jweRefreshService: JweRefreshService
) {
    val dataResult = jweRefreshService.refreshJwe()

    if (dataResult.isSuccess()) {
        val result = dataResult.data() as JweRefreshResponse
        DkLog.info(
            "jwe-refresh",
            "successful refresh",
            throwable = null
        )
    }

    // Error codes are logged at info level with the bare code as the message, while exceptions
    // below go to error level with the throwable.
    dataResult.errorCode()?.let { errorCode ->
        DkLog.info(
            "jwe-refresh",
            "$errorCode",
            throwable = null
        )
    }

    dataResult.exception()?.let {
        DkLog.error("jwe-refresh", "${it.message}", it)
    }
}
