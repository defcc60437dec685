/*
 * Defines the single action value that session tracking events carry, with its tracking string.
 */
package com.jalvolia.minotia.analytics.session

import com.jalvolia.minotia.tracking.common.TrackingAction as EventAction

enum class SessionEventAction(override val str: String) : EventAction {
    RECORDS_SESSION("records_session");
}
