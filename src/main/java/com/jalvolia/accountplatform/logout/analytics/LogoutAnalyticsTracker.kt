/*
 * Builds one tracking event per logout attempt and hands it to the injected TrackingManager. The
 * result and logout type are turned into text properties, and failures add exception details.
 * These are merged into the parameter map of a TRACK-type event named by
 * TrackingEvent.AP_SDK_EVENT.
 */
package com.jalvolia.accountplatform.logout.analytics

import com.jalvolia.tracking.manager.TrackingManager

import com.jalvolia.tracking.manager.EventDescriptor as OmnomEvent
import com.jalvolia.tracking.manager.TrackingEvent as TrackedEvent

import com.jalvolia.accountplatform.analytics.TrackingEvent
import com.jalvolia.accountplatform.logout.domain.model.LogoutResult
import com.jalvolia.accountplatform.logout.domain.model.LogoutType
import com.jalvolia.tracking.DkEventType as OmnomEventType
import javax.inject.Inject

class LogoutAnalyticsTracker @Inject constructor(
    private val trackingManager: TrackingManager
) {
    fun trackLogoutResult(
        type: LogoutType,
        result: LogoutResult,
        didSaveLogoutReason: Boolean = false,
        didShowUXMessage: Boolean = false
    ) {
        // Filled only in the Failure branch, so Success events carry no exception keys.
        val properties = mutableMapOf<String, Any?>()

        val resultText = when (result) {
            is LogoutResult.Success -> {
                "Success"
            }
            is LogoutResult.Failure -> {
                properties[TrackingParam.STACK_TRACE.title] = result.stackTrace.toString()
                // Falls back to a fixed name when the failure carries no exception.
                properties[TrackingParam.EXCEPTION_TYPE.title] = (result.logoutException?.name ?: "UnknownLogoutException")
                // A null exception or message yields the text "null" here, not a missing value.
                properties[TrackingParam.LOGOUT_EXCEPTION.title] = result.logoutException?.message.toString()
                "Failure"
            }
        }
        val logoutReason = when (type) {
            is LogoutType.Hard -> { "HardLogout" }
            is LogoutType.Soft -> { "${type.reason.title} ${type.reason.explanation}" }
        }

        val event = buildEvent(
            eventName = TrackingEvent.AP_SDK_EVENT.title,
            extraParams = properties + mapOf(
                TrackingParam.ENTRY_POINT.title to "Logout",
                TrackingParam.LOGOUT_TYPE.title to type.name,
                TrackingParam.RESULT.title to resultText,
                TrackingParam.LOGOUT_REASON.title to logoutReason,
                TrackingParam.DID_SAVE_LOGOUT_REASON.title to didSaveLogoutReason,
                TrackingParam.SHOWED_UX_MESSAGE.title to didShowUXMessage
            )
        )
        trackingManager.track(event)
    }

    private fun buildEvent(
        eventName: String,
        extraParams: Map<String, Any?> = mapOf()
    ): TrackedEvent =
        TrackedEvent(
            OmnomEvent(
                OmnomEventType.TRACK,
                eventName,
            ),
            extraParams
        )

    /**
     * Each title is the key string used in the event's parameter map.
     */
    enum class TrackingParam(val title: String) {
        ENTRY_POINT("EntryPoint"),
        LOGOUT_TYPE("LogoutType"),
        RESULT("Result"),
        SHOWED_UX_MESSAGE("ShowedUxMessage"),
        DID_SAVE_LOGOUT_REASON("DidSaveLogoutReason"),
        LOGOUT_REASON("LogoutReason"),
        LOGOUT_EXCEPTION("LogoutException"),
        EXCEPTION_TYPE("ExceptionType"),
        STACK_TRACE("StackTrace")
    }
}
