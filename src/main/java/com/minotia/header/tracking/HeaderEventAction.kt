/*
 * Header click actions for tracking, each exposing its event string through the TrackingAction str
 * property.
 */
package com.minotia.header.tracking

import com.jalvolia.minotia.tracking.common.TrackingAction

enum class HeaderEventAction(override val str: String) : TrackingAction {
    CLICK_LOGIN("click_login"),
    CLICK_DEPOSIT("click_deposit"),
    CLICK_NOTIFICATIONS("click_notifications"),
    CLICK_PROFILE("click_profile"),
    CLICK_HEADER_ICON("click_header_icon"),
    CLICK_RESPONSIBLE_GAMING("click_responsible_gaming"),
}
