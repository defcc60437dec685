/*
 * Sends analytics through the injected tracking manager, always under the single APSDKEvent name,
 * with events told apart by their attributes. One overload tags events with the entry point, the
 * other with an action plus typed params, and errors are turned into such params first. An
 * IllegalStateException from getting the manager or tracking is logged at debug level instead of
 * rethrown.
 */
package com.jalvolia.accountplatform.analytics

import com.jalvolia.accountplatform.AccountPlatformEntry
import com.jalvolia.accountplatform.analytics.TrackingEvent.AP_SDK_EVENT
import com.jalvolia.accountplatform.analytics.TrackingParam.ACTION
import com.jalvolia.accountplatform.analytics.TrackingParam.ENTRYPOINT
import com.jalvolia.accountplatform.analytics.TrackingParam.MESSAGE
import com.jalvolia.accountplatform.analytics.TrackingParam.STACK_TRACE
import com.jalvolia.accountplatform.analytics.TrackingParam.TYPE
import com.jalvolia.accountplatform.di.InjectorProvider
import com.jalvolia.libraries.logging.DkLog

object AccountPlatformTracker {
    private const val TrackingErrorMessage = "Tracking Manager not injected"

    /**
     * A null message becomes the text "null", and stack frames are joined one per line.
     */
    fun getErrorProps(error: Throwable): Map<TrackingParam, String> = mapOf(
            STACK_TRACE to error.stackTrace.joinToString("\n"),
            TYPE to error.javaClass.simpleName,
            MESSAGE to error.message.toString(),
        )

    fun trackError(
        action: APTrackingActions,
        error: Throwable,
    ) {
        trackEvent(action, getErrorProps(error))
    }

    /**
     * The entry point is written first, so a props key of "EntryPoint" overrides it; a null entry
     * is reported as "Unknown Entrypoint".
     */
    fun trackEvent(
        props: Map<String, Any?>,
        entry: AccountPlatformEntry?
    ) {
        try {
            InjectorProvider.getInstance().trackingManager().track(
                event = APAnalyticsBuilder.buildEvent(
                    eventName = AP_SDK_EVENT.title,
                    eventProps = mapOf(
                        ENTRYPOINT.title to (entry?.name ?: "Unknown Entrypoint")
                    ) + props
                )
            )

        } catch (_: IllegalStateException) {
            DkLog.d(AP_SDK_EVENT.title, TrackingErrorMessage, null)
        }
    }

    /**
     * Param keys are converted to their titles and added after Action, so a props entry for ACTION
     * replaces the action title.
     */
    fun trackEvent(
        action: APTrackingActions,
        props: Map<TrackingParam, String>
    ) {
        try {
            InjectorProvider.getInstance().trackingManager().track(
                APAnalyticsBuilder.buildEvent(
                    AP_SDK_EVENT.title,
                    mutableMapOf(ACTION.title to action.title) + props.mapKeys { it.key.title }
                )
            )
        } catch (_: IllegalStateException) {
            DkLog.d(AP_SDK_EVENT.title, TrackingErrorMessage, null)
        }
    }
}
