/*
 * Forwards each call from the corrective-actions page's JavaScript to one of the Kotlin callbacks
 * given at construction, with no logic of its own.
 */
package com.jalvolia.minotia.permissions.ui

import android.webkit.JavascriptInterface
import androidx.annotation.Keep

/**
 * The corrective-actions page's bridge (`window.DfsAndroidJsInterface`): its back, top, close and
 * home buttons, its request for the location permission and its links that open a new web view.
 * Runs on a WebView background thread; callbacks touching UI switch threads themselves.
 */
@Keep
class DfsAndroidJsInterface(
    private val onBackAction: () -> Unit,
    private val onTopAction: () -> Unit,
    private val onCloseAction: () -> Unit,
    private val onHomeAction: () -> Unit,
    private val modalPermissionRequestLauncher: () -> Unit,
    private val openNewWebView: (String) -> Unit,
) {
    @JavascriptInterface
    fun back() = onBackAction()

    @JavascriptInterface
    fun top() = onTopAction()

    @JavascriptInterface
    fun close() = onCloseAction()

    @JavascriptInterface
    fun home() = onHomeAction()

    @JavascriptInterface
    fun requestLocationPermission() = modalPermissionRequestLauncher()

    @JavascriptInterface
    fun openNewWebView(url: String) = openNewWebView.invoke(url)
}
