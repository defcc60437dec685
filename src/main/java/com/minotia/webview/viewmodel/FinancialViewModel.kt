/*
 * Builds and hosts the redux store that drives the deposit and withdrawal webview screen. The init
 * block assembles an initial WebviewState, a middleware chain and a reducer, then creates the
 * store. The reducer computes new state and also performs side effects: writing cookies,
 * configuring the WebView, launching intents and calling into the dependencies. Dependencies are
 * kept in stateHolder and cast back to FinancialDependencies on each use. addCallBacks connects
 * the JavaScript bridge, turning its string responses into store dispatches.
 */
package com.minotia.webview.viewmodel

import com.minotia.finplat.contracts.QuickDepositSuccessAction
import com.minotia.finplat.contracts.RedirectSecureDepositAction
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.common.model.frc.FinancialConfig
import com.jalvolia.minotia.cookies.CookieStore
import com.jalvolia.minotia.tracking.common.financial.createFinancialTrackingMiddleware
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createMiddleware
import com.jalvolia.redux.createStore
import com.minotia.webview.state.FinancialAction
import com.minotia.webview.state.FinancialDependencies
import com.minotia.webview.state.FinancialWebviewType
import com.minotia.webview.state.FundsNeededState
import com.minotia.webview.state.HttpTrackingAction
import com.minotia.webview.state.WebviewState
import com.minotia.webview.tracking.createWebViewHttpTrackingMiddleware
import com.jalvolia.minotia.tracking.TrackingCoordinator
import com.minotia.webview.viewmodel.StateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hilt supplies the three constructor arguments; the constructor only stores them, and the init
 * block builds the store.
 */
@HiltViewModel
class FinancialViewModel @Inject constructor(
    dependencies: FinancialDependencies,
    trackingCoordinator: TrackingCoordinator,
    cookieStoreSystem: CookieStore
) : ViewModel() {

    val cookieStore: CookieStore = cookieStoreSystem
    /**
     * Holds the injected dependencies. Every later read casts value back to FinancialDependencies,
     * so storing any other type there makes those reads throw ClassCastException.
     */
    val stateHolder = StateHolder().apply {
        value = dependencies
    }
    /**
     * Assigned once at the end of init. The reducer reads it only in the QUICK_DEPOSIT branch,
     * which runs on an OpenWebview dispatch rather than while the store is being built.
     */
    val store: Store<WebviewState>

    /**
     * Resolved on first access and then cached, so canUseQuickDeposit sees the config as it was at
     * that moment. The quick deposit URL built in the reducer calls financialConfig() afresh on
     * each open.
     */
    private val financialConfig: FinancialConfig? by lazy {
        (stateHolder.value as FinancialDependencies).financialConfig()
    }

    init {

        // Starts on SECURE_DEPOSIT with an empty URL. quickDepositEnabled stays null until a Set
        // or Clear action makes it true or false.
        val initialState = WebviewState(
            webView = null,
            webviewType = FinancialWebviewType.SECURE_DEPOSIT,
            shouldProceedToChooseAccount = false,
            url = "",
            title = "",
            userAgent = dependencies.userAgent,
            isLoading = false,
            quickDepositEnabled = null,
            fundsNeeded = null,
            isChooseAccountPending = false
        )

        // A forced refresh runs on the IO dispatcher and marks the webview as loading once done
        val financialMiddleware = createMiddleware<WebviewState> { s, next, action ->
            if (action is FinancialAction.ForceRefresh) {
                // Uses a new scope that is not tied to the ViewModel. ShowLoading is dispatched
                // only after refreshSecureDeposit returns.
                CoroutineScope(Dispatchers.IO).launch {
                    (stateHolder.value as FinancialDependencies).refreshSecureDeposit("Secure Deposit Force Refresh")
                    s.dispatch(FinancialAction.ShowLoading)
                }
            }
            // Every action, including ForceRefresh, is passed on unchanged so the rest of the
            // chain and the reducer still receive it.
            next(action)
        }

        // Dependency-provided middlewares come first in the list, followed by the force-refresh
        // handler and then the two tracking middlewares.
        val middleware = applyMiddleware(
            dependencies.middlewares + listOf(
                financialMiddleware,
                @Suppress("UNCHECKED_CAST") (createFinancialTrackingMiddleware() as com.jalvolia.redux.Middleware<WebviewState>),
                createWebViewHttpTrackingMiddleware(trackingCoordinator),
            ),
        )

        // Actions that are not FinancialAction, and FinancialActions with no branch, return the
        // incoming state unchanged. Several branches perform side effects, so dispatching the same
        // action twice repeats those effects.
        val reducer = { state: WebviewState, action: Action ->
            var webviewState = state

            if (action is FinancialAction) {
                when (action) {
                    is FinancialAction.OpenWebview -> {

                        val type = action.type

                        val title = type.title

                        // As an expression, this when must cover every FinancialWebviewType, so
                        // adding a type needs a new branch here.
                        val urlToLoadString = when (type) {
                            // Appends a fixed query string to the dependency's secure deposit base
                            // URL. The withdraw URL is built the same way, with its own path and
                            // parameters.
                            FinancialWebviewType.SECURE_DEPOSIT -> "${(stateHolder.value as FinancialDependencies).secureDepositUrl()}/app/deposit?" +
                                "nativeDeepLinkSuccessURL=dkpsx://depositsuccess&" +
                                "trustlyUrlScheme=dkpsxauthcallback://deposit&" +
                                "entrySource=Pick6&" +
                                "appName=psxandroid&" +
                                "version=5"

                            FinancialWebviewType.WITHDRAW -> "${(stateHolder.value as FinancialDependencies).withdrawUrl()}/account/withdrawal?" +
                                "trustlyUrlScheme=dkpsxauthcallback://withdraw&" +
                                "entrySource=Pick6&" +
                                "appName=psxandroid&" +
                                "version=3"

                            // The flow depends on the funds-needed state. With
                            // FundsNeededState(true, 25), the URL carries flow=insufficientFunds,
                            // then the version, then &fundsNeeded=25. With no entry, or with
                            // isNeeded false, it uses flow=base and adds no fundsNeeded parameter.
                            FinancialWebviewType.QUICK_DEPOSIT -> {
                                val financialConfig = (stateHolder.value as FinancialDependencies).financialConfig()
                                val baseUrl = financialConfig?.quickDepositBaseURL ?: ""
                                // Reads the store's current state rather than the reducer's state
                                // argument.
                                val fundsStore = store.state.fundsNeeded
                                val fundsParam: String
                                val flow: String = if (fundsStore != null && fundsStore.isNeeded) {
                                    fundsParam = "&fundsNeeded=${fundsStore.amount}"
                                    "insufficientFunds"
                                } else {
                                    fundsParam = ""
                                    "base"
                                }
                                "$baseUrl?product=minotia&siteExperience=US-PSX&colorMode=dark&flow=$flow" +
                                    "&version=${(stateHolder.value as FinancialDependencies).financialConfig()?.quickDepositQueryVersion}$fundsParam"
                            }
                        }

                        // All WebView cookies are cleared before each open. After that, only the
                        // cookies the CookieStore holds for this URL are copied in.
                        val cookieManager: CookieManager = CookieManager.getInstance()
                        cookieManager.removeAllCookies(null)

                        cookieStore.cookiesFor(urlToLoadString).forEach { cookie ->
                            try {
                                cookieManager.setCookie(urlToLoadString, cookie.toSetCookieString())
                            } catch (npe: NullPointerException) {
                                DkLog.e("WebViewViewModel", "Set Cookie Failed for NPE", npe)
                            }
                        }

                        // Persists the cleared and newly set cookies held by the WebView cookie
                        // manager.
                        cookieManager.flush()

                        // isChooseAccountPending resets on every open; only HideLoading sets it
                        // back to true.
                        webviewState = state.copy(
                            webviewType = type,
                            url = urlToLoadString,
                            title = title,
                            isChooseAccountPending = false,
                        )
                    }

                    is FinancialAction.WebViewCreated -> {
                        val webView: WebView = action.webView

                        val webSettings = webView.settings
                        // JavaScript and DOM storage are enabled for the deposit pages and mixed
                        // HTTP content is blocked. The user agent comes from the injected
                        // dependencies by way of the initial state.
                        webSettings.javaScriptEnabled = true
                        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                        webSettings.domStorageEnabled = true
                        webSettings.setGeolocationEnabled(true)
                        webSettings.userAgentString = state.userAgent
                        webSettings.setSupportMultipleWindows(false)
                        webSettings.javaScriptCanOpenWindowsAutomatically = true

                        // The WebView is kept in state so that ProceedToChooseAccount can later
                        // call into its page.
                        webviewState = state.copy(
                            webView = webView,
                        )
                    }

                    is FinancialAction.OauthRedirect -> {
                        val url = action.url
                        // Only OAuth login URLs open a Custom Tab. Other URLs skip that step but
                        // still set the flag below.
                        if (url.contains("/step/oauth/login")) {
                            val uri = Uri.parse(url)
                            val context = action.context

                            // With a context that is not an Activity, nothing is launched.
                            val appCompatActivity = context as? Activity
                            val builder = CustomTabsIntent.Builder()

                            val customTabsIntent = builder.build()
                            appCompatActivity?.let {
                                customTabsIntent.intent.apply {
                                    data = uri
                                    ContextCompat.startActivity(
                                        appCompatActivity,
                                        this,
                                        customTabsIntent.startAnimationBundle
                                    )
                                }
                            }
                        }

                        // Arms a one-shot flag that ProceedToChooseAccount consumes.
                        webviewState = state.copy(
                            shouldProceedToChooseAccount = true,
                        )
                    }

                    is FinancialAction.ExternalLink -> {
                        val context: Context = action.context

                        val appCompatActivity = context as? Activity

                        val url = action.url
                        // First tries any app that handles ACTION_VIEW for the URL. If none is
                        // found, it falls back to a browser picked through the main selector for
                        // CATEGORY_APP_BROWSER. State is left unchanged.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            appCompatActivity?.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            val selectBrowserIntent = Intent.makeMainSelectorActivity(
                                Intent.ACTION_MAIN,
                                Intent.CATEGORY_APP_BROWSER
                            )
                            selectBrowserIntent.data = Uri.parse(url)
                            appCompatActivity?.startActivity(selectBrowserIntent)
                        }
                    }

                    is FinancialAction.ProceedToChooseAccount -> {
                        // Only proceed if currently awaiting confirmation
                        if (state.shouldProceedToChooseAccount) {
                            state.webView?.loadUrl("javascript:window.proceedToChooseAccount();")
                        }

                        // The flag is cleared whether or not the JavaScript ran, so each
                        // OauthRedirect allows at most one proceedToChooseAccount call.
                        webviewState = state.copy(
                            shouldProceedToChooseAccount = false,
                        )
                    }

                    is FinancialAction.Dismiss -> {
                        (stateHolder.value as FinancialDependencies).dismiss()

                        // copy() with no arguments yields an equal state; the only effect of this
                        // branch is the dismiss call.
                        webviewState = state.copy()
                    }

                    is FinancialAction.ShowLoading -> {
                        webviewState = state.copy(
                            isLoading = true
                        )
                    }

                    is FinancialAction.HideLoading -> {
                        // Ending a load also drops any funds-needed amount, so the next quick
                        // deposit open uses flow=base. It also marks choose-account as pending.
                        webviewState = state.copy(
                            isLoading = false,
                            fundsNeeded = null,
                            isChooseAccountPending = true
                        )
                    }

                    is FinancialAction.SetQuickDepositEnabled -> {
                        webviewState = state.copy(
                            quickDepositEnabled = true
                        )
                    }

                    is FinancialAction.ClearQuickDepositEnabled -> {
                        webviewState = state.copy(
                            quickDepositEnabled = false
                        )
                    }

                    is FinancialAction.FundsNeeded -> {
                        // Stores the amount that the next OpenWebview of QUICK_DEPOSIT puts in the
                        // URL.
                        webviewState = state.copy(
                            fundsNeeded = FundsNeededState(true, action.amount)
                        )
                    }

                    // Matched by equality rather than by is. It clears only the pending flag and
                    // leaves fundsNeeded unchanged.
                    FinancialAction.FundsNeededCleared -> {
                        webviewState = state.copy(
                            isChooseAccountPending = false
                        )
                    }

                    is FinancialAction.QuickDepositSuccessful -> {
                        (stateHolder.value as FinancialDependencies).onQuickDepositSuccessful()
                    }

                    else -> {}
                }
            }

            webviewState
        }

        // The middleware chain is passed to the store as its enhancer.
        store = createStore(
            reducer = reducer,
            state = initialState,
            enhancer = middleware
        )
    }

    /**
     * Registers the bridge callbacks. Quick deposit responses other than the two handled strings
     * are ignored, and HTTP tracking events are forwarded as HttpTrackingAction.
     */
    fun addCallBacks(
        onDismissCallback: () -> Unit,
    ) {
        (stateHolder.value as FinancialDependencies).jsBridge.addCallbacks(
            onDismissCallback = onDismissCallback,
            quickDepositResponseCallback = { response ->
                when (response) {
                    "REDIRECT_TO_SECURE_DEPOSIT" -> {
                        // The webview is switched to secure deposit first, and the
                        // RedirectSecureDepositAction contract action is dispatched afterwards.
                        store.dispatch(
                            FinancialAction.OpenWebview(FinancialWebviewType.SECURE_DEPOSIT)
                        )
                        store.dispatch(RedirectSecureDepositAction)
                    }

                    "QUICK_DEPOSIT_SUCCESSFUL" -> {
                        // HideLoading is dispatched first: it ends loading, clears fundsNeeded and
                        // marks choose-account as pending. QuickDepositSuccessful then triggers
                        // the dependency's success hook, and the contract success action follows
                        // last.
                        store.dispatch(FinancialAction.HideLoading)
                        store.dispatch(FinancialAction.QuickDepositSuccessful)
                        store.dispatch(QuickDepositSuccessAction)
                    }
                }
            },
            trackHttpEventCallback = { event ->
                store.dispatch(HttpTrackingAction(event))
            }
        )
    }

    /** The bridge the deposit pages talk to the app through. */
    val jsBridge get() = (stateHolder.value as FinancialDependencies).jsBridge

    fun canUseQuickDeposit(): Boolean {
        // A missing config, or a flag that is not true, counts as false.
        return financialConfig?.canUseQuickDeposit == true
    }
}
