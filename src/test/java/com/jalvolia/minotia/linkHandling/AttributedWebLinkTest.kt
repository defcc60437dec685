/*
 * Starts MainActivity with a VIEW intent for a web link that no app pattern covers. It waits until
 * a WebView in the activity's view tree has loaded a URL, then checks that the URL is the link
 * itself. The compose rule is used only for waitUntil, and each round of the wait runs the main
 * looper so posted work can finish.
 */
package com.jalvolia.minotia.linkHandling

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
import org.robolectric.shadows.ShadowLooper

/** A web link the app has no pattern for is looked up through attributions and opens in the app's web view. */
@RunWith(RobolectricTestRunner::class)
class AttributedWebLinkTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun stopBackend() = backend.close()

    /**
     * Searches depth first: a ViewGroup's children are tried in index order, and the first WebView
     * found wins. It returns null while no WebView is attached.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun anUnknownWebLinkOpensWhereAttributionsSendIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/promo/summer"), app, MainActivity::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        rule.waitUntil(10_000) {
            ShadowLooper.idleMainLooper()
            // The condition holds only once a WebView exists and has a last loaded URL. Until then
            // the let yields null.
            findWebView(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } != null
        }
        assertEquals("https://www.example.com/promo/summer", shadowOf(findWebView(activity.window.decorView)).lastLoadedUrl)
    }
}
