package com.minotia.webview.ui

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.minotia.webview.WebViewTestObjects
import com.minotia.webview.state.WebViewAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MinoTiaWebViewComposableTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun viewModel() = WebViewTestObjects.webViewViewModel(context)

    private fun findWebView(view: View): WebView = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOf { runCatching { findWebView(view.getChildAt(it)) }.getOrNull() }
        else -> error("no web view")
    }

    @Test
    fun loadsThePageWithItsTitleAndClosesFromTheTopBar() {
        val viewModel = viewModel()
        var dismissed = 0
        viewModel.store.dispatch(WebViewAction.LoadPage("http://localhost/help", title = "Help Center"))
        rule.setContent {
            MinoTiaWebViewComposable(
                viewModel = viewModel,
                onDismissCallback = { dismissed++ },
                openNewWebViewCallBack = {},
                onNavigateSecureDeposit = {},
            )
        }
        rule.waitForIdle()
        val webView = findWebView(rule.activity.window.decorView)
        assertEquals("http://localhost/help", shadowOf(webView).lastLoadedUrl)
        rule.onNodeWithText("Help Center").assertExists()
        // No page history yet, so the top bar button leaves the web view.
        rule.onNodeWithContentDescription("Back Button").performClick()
        assertEquals(1, dismissed)
    }

    @Test
    fun linksTheAppHandlesStayOutOfThePage() {
        val viewModel = viewModel()
        val handled = mutableListOf<Uri>()
        viewModel.store.dispatch(WebViewAction.LoadPage("http://localhost/promos"))
        rule.setContent {
            MinoTiaWebViewComposable(
                viewModel = viewModel,
                navigateToLink = { uri -> (uri.scheme == "dkpsx").also { if (it) handled += uri } },
                onDismissCallback = {},
                openNewWebViewCallBack = {},
                onNavigateSecureDeposit = {},
            )
        }
        rule.waitForIdle()
        val client = viewModel.webViewClient
        val webView = WebView(context)
        val request = object : android.webkit.WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("dkpsx://mypicks")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        assertTrue(client.shouldOverrideUrlLoading(webView, request))
        assertEquals(listOf(Uri.parse("dkpsx://mypicks")), handled)
    }
}
