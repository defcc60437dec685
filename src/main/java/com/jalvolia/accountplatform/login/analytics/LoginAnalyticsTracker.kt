package com.jalvolia.accountplatform.login.analytics

import com.jalvolia.tracking.manager.TrackingManager
import com.jalvolia.tracking.manager.TrackingEvent as TrackingEventData
import com.jalvolia.tracking.manager.EventDescriptor as TrackingEventHeader
import com.jalvolia.accountplatform.analytics.TrackingEvent
import com.jalvolia.accountplatform.analytics.TrackingParam
import com.jalvolia.accountplatform.analytics.TrackingResult
import com.jalvolia.accountplatform.login.domain.model.LoginResult
import com.jalvolia.tracking.DkEventType

/**
 * Analytics tracker for login events.
 *
 * Handles creating and sending analytics events for login operations,
 * transforming LoginResult states into tracking events with appropriate
 * action and result classifications.
 *
 * @property trackingManager The Analytics Service tracking manager
 */
public class LoginAnalyticsTracker(
    private val trackingManager: TrackingManager,
) {
    /**
     * Login tracking actions used in [TrackingParam.ACTION].
     */
    public enum class LoginTrackingAction(public val title: String) {
        /**
         * User-initiated login using biometric credentials.
         */
        LOGIN_WITH_BIOMETRIC("LoginWithBiometric"),
    }

    /**
     * Login tracking results used in [TrackingParam.RESULT]
     * when [TrackingResult] is insufficient.
     */
    public enum class LoginTrackingResult(public val title: String) {
        /**
         * Login blocked due to strong authentication requirements.
         */
        STRONG_AUTH_REQUIRED("StrongAuthRequired"),
    }

    /**
     * Every event from this tracker is a TRACK event; params default to empty.
     */
    private fun buildEvent(eventName: String, params: Map<String, Any?> = emptyMap()): TrackingEventData =
        TrackingEventData(
            descriptor = TrackingEventHeader(type = DkEventType.TRACK, name = eventName),
            attributes = params,
        )

    /**
     * Tracks the login-with-biometric action and its result.
     *
     * @param result The authentication result from the biometric login flow
     */
    public fun trackLoginWithBiometric(result: LoginResult) {
        // ACTION is always set, and exactly one RESULT is set per branch, so each event carries
        // both keys.
        val params = mutableMapOf<String, Any?>().apply {
            put(TrackingParam.ACTION.title, LoginTrackingAction.LOGIN_WITH_BIOMETRIC.title)

            // The when has no else, so a new LoginResult subtype fails compilation here until it
            // is mapped.
            when (result) {
                is LoginResult.Success -> {
                    put(TrackingParam.RESULT.title, TrackingResult.SUCCESS.title)
                }

                is LoginResult.Failure -> {
                    put(TrackingParam.RESULT.title, TrackingResult.FAILURE.title)
                    // Failure details are only attached on failure, so success and strong auth
                    // events carry no TYPE, STACK_TRACE or MESSAGE keys.
                    put(TrackingParam.TYPE.title, result.type)
                    // A missing stack trace is sent as a fixed placeholder instead of null, so the
                    // key always has a text value.
                    put(TrackingParam.STACK_TRACE.title, result.stackString ?: "No Stack Trace")
                    // MESSAGE is put as is and may be null, since the map allows null values.
                    put(TrackingParam.MESSAGE.title, result.message)
                }

                is LoginResult.StrongAuthRequired -> {
                    // Strong auth gets its own result title because TrackingResult has no value
                    // for it.
                    put(TrackingParam.RESULT.title, LoginTrackingResult.STRONG_AUTH_REQUIRED.title)
                }
            }
        }
        // All login events share the one SDK event name; the ACTION param tells them apart.
        val event = buildEvent(
            eventName = TrackingEvent.AP_SDK_EVENT.title,
            params = params,
        )
        trackingManager.track(event)
    }
}
