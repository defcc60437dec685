/*
 * Enumerates analytics events fired when a user leaves a webview screen, each pairing an event
 * group with an action string. Because it implements both TrackingEvent and PickExperienceSystem,
 * one constant can be passed wherever either type is expected.
 */
package com.minotia.webview.data.tracking

import analytics.TrackingEvent
import com.jalvolia.redux.PickExperienceSystem

/**
 * Seven entries share the "native_profile" event and one uses "my_picks"; str overrides the
 * interface property, and the exit entry's str does not follow its constant name.
 */
enum class WebViewEventAction(
    val event: String,
    override val str: String
) : TrackingEvent, PickExperienceSystem {
    // Dynasty Rewards tracking
    CLICK_RETURN_FROM_DYNASTY_REWARDS(
        event = "native_profile",
        str = "click_return_from_dynasty_rewards"
    ),

    // Gameplay Settings tracking
    CLICK_RETURN_FROM_GAMEPLAY_SETTINGS(
        event = "native_profile",
        str = "click_return_from_gameplay_settings"
    ),

    // Personal Information tracking
    CLICK_RETURN_FROM_PERSONAL_INFORMATION(
        event = "native_profile",
        str = "click_return_from_personal_information"
    ),

    // Login and Security tracking
    CLICK_RETURN_FROM_LOGIN_AND_SECURITY(
        event = "native_profile",
        str = "click_return_from_login_and_security"
    ),

    // Help Center tracking
    CLICK_RETURN_FROM_HELP_CENTER(
        event = "native_profile",
        str = "click_return_from_help_center"
    ),

    // Privacy Policy tracking
    CLICK_RETURN_FROM_PRIVACY_POLICY(
        event = "native_profile",
        str = "click_return_from_privacy_policy"
    ),

    // Terms of Use tracking
    CLICK_RETURN_FROM_TERMS_OF_USE(
        event = "native_profile",
        str = "click_return_from_terms_of_use"
    ),

    // Sweat Pick exit tracking
    CLICK_EXIT_FROM_SWEAT_EXPERIENCE(
        event = "my_picks",
        str = "click_exit_pick_details"
    ),
}
