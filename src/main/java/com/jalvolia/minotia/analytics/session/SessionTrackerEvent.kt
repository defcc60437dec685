/*
 * Holds the session report's values as one data object and turns them into the tracking library's
 * event.
 */
package com.jalvolia.minotia.analytics.session

import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.TrackingAction
import com.jalvolia.tracking.DkEventType
import com.jalvolia.tracking.manager.EventDescriptor
import com.jalvolia.tracking.manager.TrackingEvent

/** The report of the previous session: when it started and ended and the last screen seen. */
data class SessionTrackerEvent(
    val name: String,
    val actionType: ActionType,
    val eventAction: TrackingAction,
    val sessionStart: String?,
    val sessionEnd: String?,
    val lastScreenViewed: String?,
    val siteExp: String,
) {
    /**
     * Builds a TRACK event named name. The two enums go in as their str values, and the session
     * fields keep nulls as null entries in the property map, all under fixed keys.
     */
    fun build(): TrackingEvent = TrackingEvent(
        EventDescriptor(DkEventType.TRACK, name),
        mapOf(
            "actionType" to actionType.str,
            "eventAction" to eventAction.str,
            "sessionStart" to sessionStart,
            "sessionEnd" to sessionEnd,
            "lastScreenViewed" to lastScreenViewed,
            "siteExp" to siteExp,
        ),
    )
}
