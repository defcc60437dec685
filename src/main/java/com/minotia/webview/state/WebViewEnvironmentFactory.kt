/*
 * Bundles the app lambdas that a WebViewEnvironment is built from.
 */
package com.minotia.webview.state

import android.content.Intent
import com.jalvolia.minotia.cookies.DecodedJwe

/**
 * What the web view environment reads from the app: the session token, how the login flow is
 * started and the base URL whose cookie survives a cookie sync.
 */
class WebViewEnvironmentFactory(
    val jweProvider: () -> DecodedJwe?,
    val loginIntentHandler: (Intent) -> Unit,
    val baseUrlProvider: () -> String,
) {
    companion object {
        /**
         * The environment is built from the factory inside the dependencies, and none of the
         * dependencies' other fields is passed on.
         */
        fun createWebViewEnvironment(dependencies: WebViewDependencies): WebViewEnvironment =
            WebViewEnvironment(dependencies.environmentFactory)
    }
}
