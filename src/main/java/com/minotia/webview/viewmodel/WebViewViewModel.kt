/*
 * Holds the WebView screen's redux store, its navigator and the cookie syncing that runs whenever
 * a page is loaded, shown or re-logged. Actions flow through the middleware chain into the
 * reducer, which for LoadPage and ShowPage first rewrites the cookie manager's contents and then
 * copies the action's fields into state. GoBack and LaunchIntent only cause side effects and
 * return the state unchanged. Callers wire the JS bridge through addCallbacks and
 * onWebViewCreated, and handleLoginResult re-syncs cookies and reloads after a newer login.
 */
package com.minotia.webview.viewmodel

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.cookies.CookieStore
import com.jalvolia.minotia.tracking.common.auth.createAuthTrackingMiddleware
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import com.google.accompanist.web.WebViewNavigator
import com.minotia.webview.dkjsbridge.DkAndroidJsBridge
import com.minotia.webview.dkjsbridge.DkJsBridge
import com.minotia.webview.dkjsbridge.DkWebViewClient
import com.minotia.webview.state.HttpTrackingAction
import com.minotia.webview.state.HttpEvent
import com.minotia.webview.state.WebViewDependencies
import com.minotia.webview.state.WebViewEnvironmentFactory
import com.minotia.webview.state.WebViewState
import com.minotia.webview.state.WebViewAction as WebViewStateAction
import com.minotia.webview.tracking.createWebViewHttpTrackingMiddleware
import com.minotia.webview.tracking.createWebViewTrackingMiddleware
import com.minotia.webview.viewmodel.CookieUtils
import com.jalvolia.minotia.tracking.TrackingCoordinator

/**
 * ViewModel that holds the WebView redux store and navigator, re-applies the stored cookies
 * when a page is loaded or shown, and registers the JS bridge callbacks.
 */
@HiltViewModel
open class WebViewViewModel @Inject constructor(
    factory: WebViewDependencies,
    trackingCoordinator: TrackingCoordinator,
    val jsBridge: DkJsBridge,
    val cookieRepository: CookieStore,
) : ViewModel() {
    /**
     * Shared monitor so cookie writes from concurrent syncCookies calls, such as reducer runs and
     * login results, do not interleave.
     */
    val lock = Any()

    val environment = WebViewEnvironmentFactory.createWebViewEnvironment(factory)

    /**
     * Bound to viewModelScope, so its navigation work stops when the ViewModel is cleared.
     */
    val navigator = WebViewNavigator(viewModelScope)

    /**
     * Middlewares from the factory run first, followed by the three tracking middlewares appended
     * here.
     */
    val store = createStore(
        reducer = { state: WebViewState, action: ReduxAction ->
            if (action is WebViewStateAction) {
                when (action) {
                    is WebViewStateAction.LoadPage -> {
                        // Cookies are synced before state changes, so the web view sees the stored
                        // session for the new URL.
                        syncCookies(action.url)
                        state.copy(
                            url = action.url,
                            use2faPopup = action.use2faPopup,
                            rootPage = action.rootPage,
                            title = action.title ?: "",
                            shouldFailOnSSLError = action.shouldFailOnSSLError,
                            pageOptions = action.pageOptions,
                            navigationType = action.navigationType,
                        )
                    }

                    is WebViewStateAction.ShowPage -> {
                        syncCookies(action.url)
                        // Unlike LoadPage, this copies useSafeArea and keeps the previous
                        // navigationType.
                        state.copy(
                            url = action.url,
                            use2faPopup = action.use2faPopup,
                            rootPage = action.rootPage,
                            title = action.title ?: "",
                            shouldFailOnSSLError = action.shouldFailOnSSLError,
                            pageOptions = action.pageOptions,
                            useSafeArea = action.useSafeArea,
                        )
                    }

                    is WebViewStateAction.Reset -> {
                        // Discards every field, so the next page starts from defaults.
                        WebViewState()
                    }

                    is WebViewStateAction.GoBack -> {
                        // Backs through the web history when possible; at the first page, the
                        // action's callback lets the screen leave instead.
                        navigator.let { nav ->
                            if (nav.canGoBack) {
                                nav.navigateBack()
                            } else {
                                action.callback()
                            }
                        }
                        // Navigation is a side effect only, so the state is returned unchanged.
                        state
                    }

                    is WebViewStateAction.LaunchIntent -> {
                        environment.createLoginIntentHandler().invoke(action.intent)
                        state
                    }

                    is WebViewStateAction.SetTitle -> state.copy(title = action.title)
                    is WebViewStateAction.SetHeaderIcon -> state.copy(headerIcon = action.iconUrl)
                    is WebViewStateAction.SetLoadingState -> state.copy(isLoading = action.isLoading)
                    else -> state
                }
            } else {
                // Non-WebView actions, such as HttpTrackingAction, leave the state untouched in
                // the reducer.
                state
            }
        },
        state = WebViewState(),
        enhancer = applyMiddleware<WebViewState>(
            factory.middlewares + listOf(
                createWebViewTrackingMiddleware(),
                @Suppress("UNCHECKED_CAST") (createAuthTrackingMiddleware(factory.authTracker) as com.jalvolia.redux.Middleware<WebViewState>),
                createWebViewHttpTrackingMiddleware(trackingCoordinator),
            ),
        ),
    )

    /**
     * Clears the WebView cookies and re-applies the stored cookies for [url], then restores the
     * cookie value read for the environment's base URL and flushes the cookie manager.
     */
    private fun syncCookies(url: String?) {
        val cookieManager = CookieManager.getInstance()
        // Read before removeAllCookies, otherwise the base URL's cookie value would already be
        // gone.
        val cookieString = CookieUtils.get(environment.factory.baseUrlProvider(), cookieManager)
        // Passing null means no completion callback is awaited.
        cookieManager.removeAllCookies(null)

        synchronized(lock) {
            // Only cookies the repository holds for this URL are written back.
            cookieRepository.cookiesFor(url.toString()).forEach { cookie ->
                try {
                    // A failing cookie is logged and skipped, so the remaining cookies are still
                    // set.
                    cookieManager.setCookie(url, cookie.toSetCookieString())
                } catch (e: NullPointerException) {
                    DkLog.warn("WebViewViewModel", "Set Cookie Failed for NPE", e)
                }
            }

            // Restores the base URL's earlier cookie value after the stored cookies, so that value
            // is written last.
            cookieString?.let {
                CookieUtils.set(environment.factory.baseUrlProvider(), it, cookieManager)
            }
        }
        // Persists the rebuilt cookie set.
        cookieManager.flush()
    }

    init {
        // Gives the bridge the ViewModel's scope, which is cancelled when the ViewModel is
        // cleared.
        jsBridge.registerBridgeCoroutineScope(viewModelScope)
    }

    fun addCallbacks(
        onDismissCallback: () -> Unit,
        onIntent: ((Intent) -> Unit)?,
        navigateToLink: (Uri) -> Boolean,
        openNewWebView: (String) -> Unit,
        updatePromotions: () -> Unit,
        onHttpEvent: ((HttpEvent) -> Unit)?,
    ) {
        // Page title and icon updates from the bridge become store actions, so they reach the
        // state through the reducer.
        val onTitleUpdate: (String) -> Unit = { title ->
            store.dispatch(WebViewStateAction.SetTitle(title))
        }
        val onIconUrlUpdate: (String) -> Unit = { iconUrl ->
            store.dispatch(WebViewStateAction.SetHeaderIcon(iconUrl))
        }
        // Null intent and HTTP event handlers are replaced with no-op lambdas, because the bridge
        // takes non-null callbacks.
        jsBridge.addCallbacks(
            onDismissCallback = onDismissCallback,
            startForLoginResult = onIntent ?: {},
            onTitleUpdateCallback = onTitleUpdate,
            onIconUpdateCallback = onIconUrlUpdate,
            openWebViewCallBack = openNewWebView,
            navigateToLinkCallback = navigateToLink,
            updatePromotionsCallback = updatePromotions,
            trackHttpEventCallback = onHttpEvent ?: {},
        )
    }

    fun addJsInterfaces(vararg sourcesAndNames: Pair<Any, String>) {
        jsBridge.addJsInterface(*sourcesAndNames)
    }

    /** The bridge's client: runs the bridge script in each page and offers links to the app. */
    val webViewClient: DkWebViewClient get() = jsBridge.webViewClient

    /**
     * Sets up a new web view: JavaScript and storage on, the bridge's user agent, the page's
     * dkAndroidJsBridge (and the screen's other interfaces) and the bridge script.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun onWebViewCreated(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.userAgentString = jsBridge.userAgent
        // The dispatcher interface and bridge script are added only on the first web view for this
        // bridge; later web views reuse them.
        if (jsBridge.userScripts.isEmpty()) {
            jsBridge.addJsInterface(DkAndroidJsBridge(jsBridge.messageDispatcher) to DkAndroidJsBridge.interfaceName)
            jsBridge.addUserScripts()
        }
        // Runs for every web view, because each new WebView needs its own interfaces attached.
        jsBridge.addJsInterfacesToWebView(webView)
    }

    fun trackHttpEvent(event: HttpEvent) {
        // Goes through the store so the tracking middleware can see the event.
        store.dispatch(HttpTrackingAction(event))
    }

    /** The page at [url] was closed from the top bar; the next page opens on a fresh state. */
    fun onClose(url: String?) {
        DkLog.debug("WebViewViewModel", "Closed $url")
        store.dispatch(WebViewStateAction.Reset)
    }

    /**
     * After the login flow the page asked for: when a login newer than [lastLoginTime] (epoch
     * seconds) happened, the page is loaded again with the new session's cookies.
     */
    fun handleLoginResult(result: ActivityResult, lastLoginTime: Long) {
        // A missing last login counts as 0, so with a non-negative lastLoginTime nothing reloads.
        val loginTime = environment.lastLogin()?.toEpochSecond() ?: 0L
        DkLog.debug("WebViewViewModel", "Login flow ended with result ${result.resultCode}")
        // The result code is only logged; the decision rests on time alone, e.g. lastLoginTime
        // 1000 and a login at 1200 trigger a reload.
        if (loginTime > lastLoginTime) {
            // Cookies are rewritten before the reload, so the reloaded page carries the new
            // session.
            syncCookies(store.state.url)
            navigator.reload()
        }
    }
}
