/*
 * Records a single analytics event when the web view first finishes loading, choosing the event
 * from the entry the screen was opened for and attaching the finished URL.
 */
package com.jalvolia.accountplatform

import android.webkit.WebView

import com.jalvolia.accountplatform.analytics.APTrackingActions
import com.jalvolia.accountplatform.analytics.AccountPlatformTracker
import com.jalvolia.accountplatform.analytics.TrackingParam
import com.jalvolia.mobilebase.client.listener.OnPageFinishedListener

internal class APWebViewOnPageFinishedListener(private val apEntry: AccountPlatformEntry) :
    OnPageFinishedListener {
    /**
     * Latches after the first callback with a non-null view and URL, so later page loads in the
     * same web view send nothing.
     */
    private var isMainFrameLoaded = false

    override fun onPageFinished(
        view: WebView?,
        url: String?
    ) {
        // A null view or URL returns before the flag is set, which leaves the event for a later
        // callback.
        if (view == null || url == null || isMainFrameLoaded) return
        isMainFrameLoaded = true

        // Example: LOGIN with a finished URL sends LOGIN_LOADED, while ATTESTATION sends nothing
        // yet still latches the flag.
        when (apEntry) {
            AccountPlatformEntry.LOGIN -> AccountPlatformTracker.trackEvent(
                APTrackingActions.LOGIN_LOADED,
                mapOf(
                    TrackingParam.RESULT to "LOGIN_LOADED",
                    TrackingParam.URL to url
                )
            )

            AccountPlatformEntry.REGISTRATION -> AccountPlatformTracker.trackEvent(
                APTrackingActions.REGISTRATION_LOADED,
                mapOf(
                    TrackingParam.RESULT to "REGISTRATION_LOADED",
                    TrackingParam.URL to url
                )
            )

            AccountPlatformEntry.AUTH -> AccountPlatformTracker.trackEvent(
                APTrackingActions.AUTH_LOADED,
                mapOf(
                    TrackingParam.RESULT to "AUTH_LOADED",
                    TrackingParam.URL to url
                )
            )

            else -> {
                // no-op
            }
        }
    }
}
