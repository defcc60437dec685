package com.minotia.webview.state

import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.redux.Middleware

/** What the app gives the in-app web view's store. */
class WebViewDependencies(
    val middlewares: List<Middleware<WebViewState>>,
    val authTracker: AuthSessionManager,
    val environmentFactory: WebViewEnvironmentFactory,
)
