/*
 * Backs the secure deposit and withdrawal web views with a Redux store seeded from a
 * WebviewStateHolder. One middleware turns ForceRefresh into a config refresh followed by
 * ShowLoading. The reducer handles each WebviewAction, runs its side effects and returns a copied
 * state. ConfigureWebView stores the WebView that ProceedToChooseAccount later scripts, and
 * OpenOAuth sets the flag that ProceedToChooseAccount consumes.
 */
package com.minotia.webview.viewmodel

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebSettings
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.cookies.CookieStoreSystem
import com.jalvolia.redux.Middleware
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createMiddleware
import com.jalvolia.redux.createStore
import com.minotia.webview.state.FinancialWebviewType
import com.minotia.webview.state.WebviewConfig
import com.minotia.webview.state.WebviewState
import com.minotia.webview.state.WebviewStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ViewModel for the secure deposit routine to pass web state and functions from [ReduxStore]
 * to the web views.
 */
@Suppress("UNCHECKED_CAST")
internal class SecureDepositWithdrawViewModel(
    config: WebviewConfig,
    private val cookieStoreSystem: CookieStoreSystem
) : ViewModel() {

    /**
     * Must be declared before store, because property initializers run top to bottom and store's
     * initializer reads webviewState.state(). The reducer also uses webviewState.config.
     */
    private val webviewState = WebviewStateHolder(config)
    val store: ReduxStore<WebviewState> =
        createStore(::reducer, webviewState.state(), applyMiddleware(listOf(middleware())))

    // region Middleware

    private fun middleware(): Middleware<WebviewState> {
        return createMiddleware { store, next, action ->
            when (action) {
                is com.minotia.webview.state.WebviewAction.ForceRefresh ->
                    CoroutineScope(Dispatchers.Main).launch {
                        // Both calls run in order inside one coroutine, so ShowLoading goes back
                        // through this store only after forceRefresh returns.
                        webviewState.config.forceRefresh("Secure Deposit Force Refresh")
                        store.dispatch(com.minotia.webview.state.WebviewAction.ShowLoading)
                    }
            }

            // The action is returned for every case; the ForceRefresh coroutine is only launched
            // here, so its refresh has not happened by this return.
            action
        }
    }

    // endregion

    // region Reducer

    private fun reducer(state: WebviewState, action: ReduxAction) =
        when (action) {
            is com.minotia.webview.state.WebviewAction -> when (action) {
                is com.minotia.webview.state.WebviewAction.Open -> {
                    // The when is an expression with no else, so any new FinancialWebviewType
                    // value needs its own branch here before this compiles.
                    val baseUrl = action.type.let { type ->
                        when (type) {
                            // Deposit adds a native success deep link ahead of the Trustly
                            // callback scheme and sends version 5.
                            FinancialWebviewType.SECURE_DEPOSIT ->
                                webviewState.config.depositBaseUrl() +
                                        "/app/deposit?nativeDeepLinkSuccessURL=dkpsx://depositsuccess" +
                                        "&trustlyUrlScheme=dkpsxauthcallback://deposit&entrySource=Pick6" +
                                        "&appName=psxandroid&version=5"
                            // Withdrawal has no success deep link and sends version 3.
                            FinancialWebviewType.WITHDRAW ->
                                webviewState.config.withdrawBaseUrl() +
                                        "/account/withdrawal?" +
                                        "trustlyUrlScheme=dkpsxauthcallback://withdraw&entrySource=Pick6" +
                                        "&appName=psxandroid&version=3"
                        }
                    }

                    // Sync cookies with Android WebView
                    val cookieManager = CookieManager.getInstance().also {
                        // Clears every cookie the WebView holds, for all sites, so that only the
                        // cookies copied below for baseUrl are present.
                        it.removeAllCookies(null)
                    }

                    // Each stored cookie for baseUrl is written back under that same URL in
                    // Set-Cookie form.
                    cookieStoreSystem.cookiesFor(baseUrl).forEach { cookie ->
                        try {
                            cookieManager.setCookie(baseUrl, cookie.toSetCookieString())
                        } catch (e: NullPointerException) {
                            // A failing cookie is logged and skipped, so the remaining cookies are
                            // still set.
                            DkLog.d("WebViewViewModel", "Set Cookie Failed for NPE", e)
                        }
                    }

                    cookieManager.flush()

                    // Only type, url and title change; the loading and header flags keep their
                    // current values.
                    state.copy(
                        type = action.type,
                        url = baseUrl,
                        title = action.type.title
                    )
                }
                is com.minotia.webview.state.WebviewAction.ConfigureWebView -> {
                    // The settings are changed on the WebView itself inside the reducer, before
                    // the WebView is stored in state.
                    action.webView.settings.apply {
                        javaScriptEnabled = true
                        mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                        domStorageEnabled = true
                        setGeolocationEnabled(true)
                        // Reads userAgent from the current state, so that value must already be
                        // present when ConfigureWebView is dispatched.
                        userAgentString = state.userAgent
                        setSupportMultipleWindows(false)
                        javaScriptCanOpenWindowsAutomatically = true
                    }

                    state.copy(webView = action.webView)
                }
                is com.minotia.webview.state.WebviewAction.OpenOAuth -> {
                    val url = action.url

                    // Only URLs that contain the OAuth login path open a Custom Tab, yet the
                    // pending flag below is set for every URL.
                    if (url.contains("/step/oauth/login")) {
                        val intentUri = url.toUri()
                        val context = action.context as? Activity

                        val customTabsIntent = CustomTabsIntent.Builder().build()

                        // If the context is not an Activity, the cast yields null and nothing is
                        // launched.
                        context?.also {
                            customTabsIntent.intent.data = intentUri

                            ContextCompat.startActivity(
                                it,
                                customTabsIntent.intent,
                                customTabsIntent.startAnimationBundle
                            )
                        }
                    }

                    // Need to update the flag to be able to proceed
                    state.copy(chooseAccountPending = true)
                }
                is com.minotia.webview.state.WebviewAction.OpenExternal -> {
                    // A non-Activity context leaves activity null, so neither intent is started.
                    val activity = action.context as? Activity
                    val url = action.url

                    try {
                        val browserIntent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        activity?.startActivity(browserIntent)
                    } catch (exception: ActivityNotFoundException) {
                        // Fall back to any browser app when nothing handles the view intent
                        val selectorIntent =
                            Intent.makeMainSelectorActivity(
                                Intent.ACTION_MAIN,
                                Intent.CATEGORY_APP_BROWSER
                            )
                        selectorIntent.setData(Uri.parse(url))

                        activity?.startActivity(selectorIntent)
                    }

                    state
                }
                is com.minotia.webview.state.WebviewAction.ProceedToChooseAccount -> {
                    // The script runs only when OpenOAuth set the flag and a WebView was stored.
                    // The flag is cleared either way, so each OpenOAuth allows at most one call.
                    if (state.chooseAccountPending) {
                        state.webView?.loadUrl("javascript:window.proceedToChooseAccount();")
                    }

                    state.copy(chooseAccountPending = false)
                }
                is com.minotia.webview.state.WebviewAction.Dismissed -> {
                    // The dismiss callback runs synchronously inside the reducer; copy() then
                    // returns an equal state as a new instance.
                    webviewState.config.onDismiss.invoke()
                    state.copy()
                }
                is com.minotia.webview.state.WebviewAction.ShowLoading -> state.copy(isLoading = true)
                is com.minotia.webview.state.WebviewAction.HideLoading -> state.copy(isLoading = false)
                is com.minotia.webview.state.WebviewAction.HeaderShown -> state.copy(showHeader = true)
                is com.minotia.webview.state.WebviewAction.HeaderHidden -> state.copy(showHeader = false)
                else -> state;
            }
            else -> state
        } as WebviewState

    // endregion
}
