package com.minotia.webview.ui

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.minotia.webview.KnownLinks
import com.minotia.webview.WebViewTestObjects
import com.minotia.webview.dkjsbridge.PsxAndroidJsInterface
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HowToPlayComposableTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun showsHowToPlayAndItsPageClosesTheSheet() {
        val viewModel = WebViewTestObjects.webViewViewModel(rule.activity)
        var closed = 0
        rule.setContent {
            HowToPlayComposable(
                howToPlayUrl = KnownLinks().howToPlay,
                webViewViewModel = viewModel,
                closeSheet = { closed++ },
                openNewWebView = {},
                onNavigateSecureDeposit = {},
            )
        }
        rule.waitForIdle()
        val webView = findWebView(rule.activity.window.decorView)!!
        assertEquals(KnownLinks().howToPlay, shadowOf(webView).lastLoadedUrl)

        (shadowOf(webView).getJavascriptInterface(PsxAndroidJsInterface.NAME) as PsxAndroidJsInterface)
            .onboardingCompleted()
        assertEquals(1, closed)
    }
}
