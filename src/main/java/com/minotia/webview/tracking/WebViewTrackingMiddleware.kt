/*
 * Builds profile and picks tracking events from webview actions inside a Redux middleware over
 * WebViewState. For a TrackWebViewEvent carrying a WebViewEventAction, the screen name comes from
 * looking up that value's event key in EventScreen.values. The sub-area and screen view are chosen
 * by two when blocks over the enum, and the value itself becomes the tracking label. Other
 * actions, and a TrackWebViewEvent with no event action, are only passed to next.
 */
package com.minotia.webview.tracking

import com.jalvolia.minotia.tracking.common.EventData
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.redux.createMiddleware
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.state.WebViewState

/**
 * Turns a TrackWebViewEvent into an EventData dispatched to the store; the action itself is
 * then passed on to next.
 */
fun createWebViewTrackingMiddleware(
) = createMiddleware<WebViewState> { store, next, action ->
    when (action) {
        is WebViewAction.TrackWebViewEvent -> {
            // A null eventAction dispatches nothing, though the action still reaches next below.
            // Example: CLICK_RETURN_FROM_HELP_CENTER gives the screen for key native_profile,
            // sub-area ABOUT and screen view PROFILE.
            when (val webviewEventAction = action.eventAction) {
                null -> {}
                else -> {
                    // The tracking event goes through the store's dispatch, not through next
                    store.dispatch(
                        EventData(
                            screenName = EventScreen.values[webviewEventAction.event],
                            subAreaName = when (webviewEventAction) {
                                // Dynasty rewards is the only case with no sub-area, so it passes
                                // null.
                                WebViewEventAction.CLICK_RETURN_FROM_DYNASTY_REWARDS -> {
                                    null
                                }

                                // The three account settings screens share the GENERAL sub-area.
                                WebViewEventAction.CLICK_RETURN_FROM_GAMEPLAY_SETTINGS,
                                WebViewEventAction.CLICK_RETURN_FROM_PERSONAL_INFORMATION,
                                WebViewEventAction.CLICK_RETURN_FROM_LOGIN_AND_SECURITY -> {
                                    EventSubArea.GENERAL
                                }

                                // Help, terms and privacy share ABOUT, and below they also share
                                // one PROFILE screen view.
                                WebViewEventAction.CLICK_RETURN_FROM_HELP_CENTER,
                                WebViewEventAction.CLICK_RETURN_FROM_TERMS_OF_USE,
                                WebViewEventAction.CLICK_RETURN_FROM_PRIVACY_POLICY -> {
                                    EventSubArea.ABOUT
                                }

                                // The only my_picks value; its screen name comes from the my_picks
                                // key.
                                WebViewEventAction.CLICK_EXIT_FROM_SWEAT_EXPERIENCE -> {
                                    EventSubArea.LIVE_LINEUPS
                                }
                            },
                            screenViewName = when (webviewEventAction) {
                                // Both when blocks list every enum value with no else, so a new
                                // WebViewEventAction will not compile until it is mapped here and
                                // above.
                                WebViewEventAction.CLICK_RETURN_FROM_DYNASTY_REWARDS -> {
                                    EventScreen.DYNASTY_REWARDS
                                }

                                WebViewEventAction.CLICK_RETURN_FROM_GAMEPLAY_SETTINGS -> {
                                    EventScreen.GAMEPLAY_SETTINGS
                                }

                                WebViewEventAction.CLICK_RETURN_FROM_PERSONAL_INFORMATION -> {
                                    EventScreen.PERSONAL_INFORMATION
                                }

                                WebViewEventAction.CLICK_RETURN_FROM_LOGIN_AND_SECURITY -> {
                                    EventScreen.LOGIN_AND_SECURITY
                                }

                                // These three get no screen view of their own.
                                WebViewEventAction.CLICK_RETURN_FROM_HELP_CENTER,
                                WebViewEventAction.CLICK_RETURN_FROM_TERMS_OF_USE,
                                WebViewEventAction.CLICK_RETURN_FROM_PRIVACY_POLICY -> {
                                    EventScreen.PROFILE
                                }

                                WebViewEventAction.CLICK_EXIT_FROM_SWEAT_EXPERIENCE -> {
                                    EventScreen.MY_PICKS
                                }
                            },
                            trackingLabel = webviewEventAction,
                        )
                    )
                }
            }
        }

        else -> {}
    }

    // Passed on after the tracking event is dispatched, so any tracking happens first.
    next(action)
}
