/*
 * Reports each product-config fetch as one AP SDK tracking event. The event is tagged with the
 * action, the fetch source and the current site experience, then gets the result and, on error,
 * the failure details.
 */
package com.jalvolia.accountplatform.productconfig.analytics

import com.jalvolia.accountplatform.analytics.TrackingEvent
import com.jalvolia.accountplatform.analytics.TrackingParam
import com.jalvolia.accountplatform.analytics.TrackingResult
import com.jalvolia.accountplatform.core.util.UiResult
import com.jalvolia.accountplatform.productconfig.domain.model.FetchSource
import com.jalvolia.accountplatform.productconfig.domain.model.ProductConfig
import com.jalvolia.tracking.DkEventType
import com.jalvolia.tracking.manager.EventDescriptor
import com.jalvolia.tracking.manager.TrackingManager
import kotlinx.coroutines.flow.StateFlow
import com.jalvolia.tracking.manager.TrackingEvent as TrackedEvent

/** Tracks each product config fetch: where it came from, and how it ended. */
class ProductConfigAnalyticsTracker(
    private val trackingManager: TrackingManager,
    private val siteExperience: StateFlow<String>,
) {
    fun trackProductConfigResult(result: UiResult<ProductConfig>, source: FetchSource) {
        // siteExperience.value is read at call time, so the event carries the site experience that
        // is current when the fetch is tracked.
        val params = mutableMapOf<String, Any?>(
            TrackingParam.ACTION.title to ACTION,
            "Source" to source.name,
            "SiteExperience" to siteExperience.value,
        )
        when (result) {
            is UiResult.Success -> params[TrackingParam.RESULT.title] = TrackingResult.SUCCESS.title
            is UiResult.Error -> {
                // An error adds the message, exception type and stack trace beside the FAILURE
                // result; a success adds only the SUCCESS result.
                params[TrackingParam.RESULT.title] = TrackingResult.FAILURE.title
                params[TrackingParam.MESSAGE.title] = result.errorMessage
                params[TrackingParam.TYPE.title] = result.exceptionType
                params[TrackingParam.STACK_TRACE.title] = result.errorStackTrace
            }
        }
        // The library's TrackingEvent is imported as TrackedEvent because the SDK's own
        // TrackingEvent enum supplies the event name here.
        trackingManager.track(
            TrackedEvent(EventDescriptor(DkEventType.TRACK, TrackingEvent.AP_SDK_EVENT.title), params),
        )
    }

    private companion object {
        const val ACTION = "GetProductConfig"
    }
}
