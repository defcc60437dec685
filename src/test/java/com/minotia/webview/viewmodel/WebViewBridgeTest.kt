package com.minotia.webview.viewmodel

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.google.gson.Gson
import com.minotia.webview.WebViewTestObjects
import com.minotia.webview.dkjsbridge.DkAndroidJsBridge
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.ui.MinoTiaWebViewComposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The JS bridge of the in-app web view, from the page to its handlers and back. */
@RunWith(RobolectricTestRunner::class)
class WebViewBridgeTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun pageMessageReachesItsHandlerAndTheBridgeScriptReachesThePage() {
        val viewModel = WebViewTestObjects.webViewViewModel(rule.activity)
        val opened = mutableListOf<String>()
        viewModel.store.dispatch(WebViewAction.LoadPage("http://localhost/promos"))
        rule.setContent {
            MinoTiaWebViewComposable(
                viewModel = viewModel,
                onDismissCallback = {},
                openNewWebViewCallBack = { opened += it },
                onNavigateSecureDeposit = {},
            )
        }
        rule.waitForIdle()
        val webView = findWebView(rule.activity.window.decorView)!!

        // When the page has loaded it gets the bridge script, which names the messages the app handles.
        rule.runOnUiThread { shadowOf(webView).webViewClient.onPageFinished(webView, "http://localhost/promos") }
        val script = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(script.contains("window.dkAppContext"))
        assertTrue(script.contains("SET_HEADER_TITLE") && script.contains("OPEN_NEW_WEBVIEW"))

        // The page posts through dkAndroidJsBridge as the script's dkCallApp does.
        val pageBridge = shadowOf(webView).getJavascriptInterface(DkAndroidJsBridge.interfaceName) as DkAndroidJsBridge
        fun post(name: String, data: Any) =
            pageBridge.invokeAction(Gson().toJson(mapOf("name" to name, "payloadJson" to Gson().toJson(data))))
        post("SET_HEADER_TITLE", "Promotions")
        post("OPEN_NEW_WEBVIEW", "http://localhost/terms")
        rule.waitForIdle()

        assertEquals("Promotions", viewModel.store.state.title)
        assertEquals(listOf("http://localhost/terms"), opened)
    }
}
