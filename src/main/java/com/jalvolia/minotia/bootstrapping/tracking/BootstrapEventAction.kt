/*
 * Tracking actions for location-permission choices, each exposing its snake-case string through
 * TrackingAction's str.
 */
package com.jalvolia.minotia.bootstrapping.tracking

import com.jalvolia.minotia.tracking.common.TrackingAction

enum class BootstrapEventAction(override val str: String) : TrackingAction {
    CLICK_ALLOW_LOCATION("click_allow_location"),
    CLICK_DONT_ALLOW_LOCATION("click_dont_allow_location"),
    CLICK_OPEN_SETTINGS("click_open_settings")
}
