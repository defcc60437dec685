/*
 * Routes the deposit and withdraw page's navigations and permission requests into the app.
 * FinancialWebViewClient turns each navigation URL into an action on viewModel.store, shows and
 * hides loading around page loads, and runs the bridge scripts again after each load.
 * FinancialWebChromeClient answers the page's camera and location requests at once when the app
 * already holds the runtime permission. Otherwise it parks the pending request or callback in the
 * shared Compose state and starts a launcher. The launchers' results are not handled here, so the
 * parked request or callback stays in that state for the code that handles them.
 */
package com.minotia.webview.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.AccompanistWebViewClient
import com.minotia.webview.dkjsbridge.DkJsBridge
import com.minotia.webview.state.FinancialAction
import com.minotia.webview.state.FinancialWebviewType
import com.minotia.webview.viewmodel.FinancialViewModel

/**
 * Client of the deposit / withdraw page. The page hands control back to the app through its
 * `dkpsx://` success link (the screen closes); bank sign-in steps open in a Custom Tab; other
 * non-web links open in the app that handles them. Each finished page gets the bridge script.
 */
class FinancialWebViewClient(
    private val onBackPressed: () -> Unit,
    private val viewModel: FinancialViewModel,
    private val context: Context,
    private val webViewType: State<FinancialWebviewType>,
    private val jsBridge: DkJsBridge,
) : AccompanistWebViewClient() {

    /**
     * Returning true stops the WebView from loading the URL itself, and false lets it load. A null
     * request or URL falls through as false. The checks run in order: a success link is handled
     * before the OAuth check, and an http(s) URL containing the OAuth login step is taken by the
     * OAuth branch instead of being loaded.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString() ?: return false
        return when {
            // The screen is closed first and Dismiss is dispatched after it, and the link itself
            // is never loaded.
            url.startsWith(DEPOSIT_SUCCESS_LINK) -> {
                onBackPressed()
                viewModel.store.dispatch(FinancialAction.Dismiss)
                true
            }
            url.contains(OAUTH_LOGIN_STEP) -> {
                viewModel.store.dispatch(FinancialAction.OauthRedirect(url, context))
                true
            }
            // Any other scheme, such as intent: or tel:, goes to ExternalLink. A URL without a
            // scheme has a null scheme, which differs from both strings, so it also lands here.
            request.url.scheme != "http" && request.url.scheme != "https" -> {
                viewModel.store.dispatch(FinancialAction.ExternalLink(url, context))
                true
            }
            else -> false
        }
    }

    /**
     * Only the QUICK_DEPOSIT type shows loading when a page starts. webViewType is read on each
     * start, so a type change takes effect with the next page.
     */
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (webViewType.value == FinancialWebviewType.QUICK_DEPOSIT) {
            viewModel.store.dispatch(FinancialAction.ShowLoading)
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // The scripts are evaluated again on every finished page because a newly loaded document
        // no longer has what was injected into earlier ones. HideLoading is dispatched for every
        // type, including those that never dispatched ShowLoading.
        jsBridge.userScripts.forEach { view.evaluateJavascript(it.script, null) }
        viewModel.store.dispatch(FinancialAction.HideLoading)
    }

    /**
     * DEPOSIT_SUCCESS_LINK is matched as a prefix, so anything appended after it still counts.
     * OAUTH_LOGIN_STEP is matched anywhere in the URL.
     */
    private companion object {
        const val DEPOSIT_SUCCESS_LINK = "dkpsx://depositsuccess"
        const val OAUTH_LOGIN_STEP = "/step/oauth/login"
    }
}

/**
 * Chrome client of the deposit / withdraw page: the page's camera (document scan) and location
 * requests are granted once the app holds the matching permission, asking for it when needed.
 */
class FinancialWebChromeClient(
    private val context: Context,
    private val cameraPermissionLauncher: ActivityResultLauncher<String>,
    private val cameraPermissionRequest: MutableState<PermissionRequest?>,
    private val locationPermissionLauncher: ActivityResultLauncher<String>,
    private val geoOrigin: MutableState<String>,
    private val geoCallback: MutableState<GeolocationPermissions.Callback?>,
) : AccompanistWebChromeClient() {

    /**
     * A request without video capture is denied outright. A request that also asks for other
     * resources, such as audio, is granted video capture only. Without the CAMERA permission the
     * request stays unanswered in cameraPermissionRequest until someone grants or denies it.
     */
    override fun onPermissionRequest(request: PermissionRequest) {
        if (PermissionRequest.RESOURCE_VIDEO_CAPTURE !in request.resources) {
            request.deny()
            return
        }
        if (isGranted(Manifest.permission.CAMERA)) {
            request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
        } else {
            cameraPermissionRequest.value = request
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * With fine location already held, the origin is allowed and retained (the third argument), so
     * the WebView does not ask again for that origin. Otherwise the origin and callback are stored
     * for the launcher's result to complete.
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        if (isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            callback.invoke(origin, true, true)
        } else {
            geoOrigin.value = origin
            geoCallback.value = callback
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Checks the app's own runtime permission through ContextCompat, not anything the page was
     * granted.
     */
    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
