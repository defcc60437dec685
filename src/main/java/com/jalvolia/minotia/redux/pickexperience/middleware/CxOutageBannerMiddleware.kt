/*
 * On CxOutageRequestedAction, reads the outage config and, in the given scope, fetches the JSON at
 * its URL. It keeps only entries that are enabled, have a non-empty native message and list the
 * current site experience. The filtered list, or null when none remain or nothing was fetched, is
 * dispatched as CxOutageDataLoaded. Error codes and exceptions are logged.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import actions.CxOutageDataLoaded
import actions.CxOutageRequestedAction

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.redux.createMiddleware
import com.minotia.api.staticfiles.CxOutageData
import com.minotia.api.staticfiles.S3Service
import com.minotia.model.frc.CxOutageConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun createCxOutageBannerMiddleware(
    scope: CoroutineScope,
    s3Service: S3Service?,
    fetchCxOutageConfig: () -> CxOutageConfig,
    siteExperience: () -> String
) = createMiddleware<Any> { store, next, action ->
    when (action) {
        is CxOutageRequestedAction -> {
            // Config is read synchronously when the action arrives, before the coroutine starts.
            val config = fetchCxOutageConfig()
            scope.launch {
                // An empty URL or a null S3Service yields a null response, which still dispatches
                // CxOutageDataLoaded(null).
                val outageResponse = config
                    .outageUrl
                    .takeIf { it.isNotEmpty() }
                    ?.let { s3Service?.getJson(it) }

                var data: List<CxOutageData>? = null
                if (outageResponse?.isSuccess() == true) {
                    (outageResponse.body() as List<CxOutageData>)
                        .filter { it.nativeMessage?.isNotEmpty() ?: false }
                        .filter { it.enabled && it.siteExperiences.contains(siteExperience()) }
                        .let { data = it.takeIf(List<CxOutageData>::isNotEmpty) }
                }

                outageResponse?.errorCode()?.let {
                    DkLog.error("retrofit", it.toString(), null)
                }
                outageResponse?.exception()?.let {
                    DkLog.error("error", it.toString(), null)
                }

                // Without a request error, the (possibly empty) result is published
                if (outageResponse?.exception() == null) {
                    store.dispatch().invoke(CxOutageDataLoaded(data))
                }
            }
        }
    }
    action
}
