/*
 * Holds the one event name every tracker call is sent under.
 */
package com.jalvolia.accountplatform.analytics

public enum class TrackingEvent(val title: String) {
    AP_SDK_EVENT("APSDKEvent")
}
