/*
 * Lists the webview tracking events, each pairing an event key with a label string. Being both a
 * tracking label and a Redux action, one value can be carried by an action and also serve as the
 * label of the event built from it. WebViewTrackingMiddleware looks up the screen from the event
 * key and picks a sub-area and screen view per value.
 */
package com.minotia.webview.tracking

import com.jalvolia.minotia.tracking.common.TrackingAction as TrackingLabel
import com.jalvolia.redux.ReduxAction

/**
 * The event value is a key into EventScreen.values, and str is the label text.
 */
enum class WebViewEventAction(
    val event: String,
    override val str: String
) : TrackingLabel, ReduxAction {
    CLICK_RETURN_FROM_DYNASTY_REWARDS(
        event = "native_profile",
        str = "click_return_from_dynasty_rewards",
    ),
    CLICK_RETURN_FROM_GAMEPLAY_SETTINGS(
        event = "native_profile",
        str = "click_return_from_gameplay_settings"
    ),
    CLICK_RETURN_FROM_PERSONAL_INFORMATION(
        event = "native_profile",
        str = "click_return_from_personal_information",
    ),
    CLICK_RETURN_FROM_LOGIN_AND_SECURITY(
        event = "native_profile",
        str = "click_return_from_login_and_security"
    ),
    CLICK_RETURN_FROM_HELP_CENTER(
        event = "native_profile",
        str = "click_return_from_help_center"
    ),
    CLICK_RETURN_FROM_PRIVACY_POLICY(
        event = "native_profile",
        str = "click_return_from_privacy_policy"
    ),
    CLICK_RETURN_FROM_TERMS_OF_USE(
        event = "native_profile",
        str = "click_return_from_terms_of_use"
    ),
    /**
     * Its label string does not follow its constant name, unlike the other values.
     */
    CLICK_EXIT_FROM_SWEAT_EXPERIENCE(
        event = "my_picks",
        str = "click_exit_pick_details"
    ),
}
