/*
 * Builds MainActivity with Robolectric, navigates it to the promos route and checks the promotions
 * screen against BackendStandIn. Each test grants location first, builds the activity, then waits
 * until the promotion is listed and the home's Log In has gone. The second test also opens the
 * promotion's detail dialog fragment. It then dismisses that fragment by calling its WebView's
 * JavaScript bridge, as page script would.
 */
package com.jalvolia.minotia.promotions.ui

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import android.webkit.WebView
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.navigation.PermissionsNav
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

/**
 * The graph's `promos` route (the app link `promos`) shows the promotions the back end's query gives; a promotion opens
 * its detail page, whose bridge message closes it.
 */
@RunWith(RobolectricTestRunner::class)
class PromosScreenTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun stopBackend() = backend.close()

    @Test
    fun thePromosRouteShowsTheQueriedPromotions() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // setup runs the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the home compose before navigating away from it.
        rule.waitForIdle()

        activity.navigationManager.navigate(PermissionsNav("promos"))
        // The promotion store answers on the main looper; the home (its header's login) has gone.
        rule.waitUntil(20_000) {
            ShadowLooper.idleMainLooper()
            // Both conditions are needed, because the promotion text alone could show while the
            // home is still up.
            rule.onAllNodesWithText("Deposit match").fetchSemanticsNodes().isNotEmpty() &&
                rule.onAllNodesWithText("Log In").fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun aPromotionOpensItsDetailPageWhichItsBridgeCloses() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        rule.waitForIdle()
        activity.navigationManager.navigate(PermissionsNav("promos"))
        rule.waitUntil(20_000) {
            ShadowLooper.idleMainLooper()
            rule.onAllNodesWithText("Deposit match").fetchSemanticsNodes().isNotEmpty() &&
                rule.onAllNodesWithText("Log In").fetchSemanticsNodes().isEmpty()
        }

        rule.onNodeWithText("Deposit match").performClick()
        // Looked up afresh on each call, since the fragment appears and later goes away; its view
        // stays null until the fragment has created it.
        fun detail() = activity.supportFragmentManager.findFragmentByTag("PROMO_DETAIL_FRAGMENT") as DialogFragment?
        rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); detail()?.view != null }
        // The fragment's root view is the WebView itself.
        val webView = detail()!!.view as WebView
        // The detail page loads the details URL that the back end gives for promotion 7.
        assertEquals("https://promos.fantasyplay.example/7", shadowOf(webView).lastLoadedUrl)

        // The page's message, as the injected bridge script sends it.
        val bridge = shadowOf(webView).getJavascriptInterface("dkAndroidJsBridge")
        // Takes the interface registered on the WebView under the bridge's name and calls it by
        // reflection, because its type isn't visible here; isAccessible lets a non-public method
        // be called. The argument is a DISMISS action with an empty payload, in the JSON form the
        // page sends.
        bridge.javaClass.getMethod("invokeAction", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"name":"DISMISS","payloadJson":"{}"}""")
        // The fragment leaving the manager means the bridge message closed it.
        rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); detail() == null }
    }
}
