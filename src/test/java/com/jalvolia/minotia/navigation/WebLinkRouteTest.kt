package com.jalvolia.minotia.navigation

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A web link that starts MainActivity resolves to the graph's `weblink/{url}` route, which shows the page in the web view. */
@RunWith(RobolectricTestRunner::class)
class WebLinkRouteTest {
    /**
     * Created per test instance, so the property is set before the activity is built.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun stopBackend() = backend.close()

    /**
     * Recursive depth-first search in child order. It returns the first WebView found, or null
     * when the tree holds none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aWebLinkOpensItsPageInTheWebView() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The subdomain and path query parameters are the inputs expected to make up the page URL
        // asserted below.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://weblink?subdomain=picks&path=help"), app, MainActivity::class.java)
        // setup runs create, start, resume and visible, so the intent has been handled before the
        // wait and the view lookup.
        val controller = Robolectric.buildActivity(MainActivity::class.java, link).setup()
        rule.waitForIdle()
        val webView = findWebView(controller.get().window.decorView) ?: error("no web view shown")
        // The shadow records the last URL passed to loadUrl, so this checks what was requested
        // rather than what rendered.
        assertEquals("https://picks.fantasyplay.example/help", shadowOf(webView).lastLoadedUrl)
    }
}
