/*
 * Downloads the outage list from the configured URL and dispatches a CxOutageAction holding only
 * the enabled outages that have a native message and include the current site experience. An empty
 * URL, a missing S3 service, an error response or a filter that leaves nothing all dispatch null.
 * A thrown failure is logged and dispatches nothing.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.libraries.logging.DkLog
import com.minotia.model.frc.CxOutageConfig
import com.jalvolia.redux.Store
import com.minotia.api.staticfiles.CxOutageData
import com.minotia.api.staticfiles.S3Service
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.CxOutageAction

internal suspend fun getCxOutageData(
    cxOutageConfig: CxOutageConfig,
    s3Service: S3Service?,
    store: Store<Any>,
    siteExperience: () -> String
) {
    var outageError: Throwable? = null
    var outageList: List<CxOutageData>? = null
    cxOutageConfig.outageUrl.let { outageUrl ->
        if (outageUrl.isNotEmpty()) {
            s3Service?.getJson(outageUrl)?.also { networkResult ->
                if (networkResult.isSuccess) {
                    // siteExperience is invoked once for each outage checked, and takeUnless turns
                    // an empty filtered list into null. For example, two outages that are both
                    // disabled give null.
                    outageList = networkResult.value.filter { outage ->
                        !outage.nativeMessage.isNullOrEmpty() &&
                                outage.enabled &&
                                outage.siteExperiences.contains(siteExperience.invoke())
                    }.takeUnless { it.isEmpty() }
                }
                // An error code is only logged, so outageList stays null and null is still
                // dispatched below.
                networkResult.error?.let { code ->
                    DkLog.e("retrofit", code.toString(), null)
                }
                networkResult.throwable?.let {
                    DkLog.e("error", it.toString(), null)
                    outageError = it
                }
            }
        }
    }
    // Keep the current banner state when the request failed
    outageError?.let { return }
    store.dispatch(CxOutageAction(outageList))
}
