/*
 * Actions for the in-app web view's store. Each setter carries one value that has a matching field
 * in WebViewState, such as SetTitle's title and SetHeaderIcon's iconUrl beside title and
 * headerIcon. LoadPage and ShowPage share their page fields but differ in one each: only LoadPage
 * takes a navigation type and only ShowPage a safe-area flag, while WebViewState holds both.
 */
package com.minotia.webview.state

import android.content.Intent
import com.jalvolia.redux.Action
import com.minotia.webview.tracking.WebViewEventAction

/** Actions of the in-app web view's store. */
sealed class WebViewAction : Action {

    /** Opens [url]; a null [title] leaves the top bar empty until the page sets one. */
    data class LoadPage(
        val url: String,
        val title: String? = null,
        val use2faPopup: Boolean = false,
        val rootPage: Boolean = true,
        val shouldFailOnSSLError: Boolean = true,
        val pageOptions: Map<String, String> = emptyMap(),
        val navigationType: WebViewNavigationType = WebViewNavigationType.BACK_OR_CLOSE,
    ) : WebViewAction()

    /** Like [LoadPage], with the page drawn inside the safe area when [useSafeArea]. */
    data class ShowPage(
        val url: String,
        val title: String? = null,
        val use2faPopup: Boolean = false,
        val rootPage: Boolean = true,
        val shouldFailOnSSLError: Boolean = true,
        val pageOptions: Map<String, String> = emptyMap(),
        val useSafeArea: Boolean = false,
    ) : WebViewAction()

    object Reset : WebViewAction()

    /** Goes back in the page history, or runs [callback] when there is none. */
    data class GoBack(val callback: () -> Unit) : WebViewAction()

    data class LaunchIntent(val intent: Intent) : WebViewAction()

    data class SetTitle(val title: String) : WebViewAction()

    data class SetHeaderIcon(val iconUrl: String) : WebViewAction()

    data class SetLoadingState(val isLoading: Boolean) : WebViewAction()

    /**
     * eventAction is nullable, so the action can be dispatched with no event.
     */
    data class TrackWebViewEvent(val eventAction: WebViewEventAction?) : WebViewAction()

    /** The screen's launcher for the login flow the page may ask for. */
    data class RegisterLoginLauncher(val launch: (Intent) -> Unit) : WebViewAction()
}
