package com.minotia.webview

import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.jalvolia.accountplatform.APWebViewActivity
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.ui.MainApplication
import com.jalvolia.minotia.userAuth.UserAuthAction
import com.minotia.webview.dkjsbridge.DkAndroidJsBridge
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A web page's messages to the app from MainActivity, on the app's own systems: sign-in and out, the location check, a quick deposit. */
@RunWith(RobolectricTestRunner::class)
class WebPageBridgeTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()
    private val app get() = ApplicationProvider.getApplicationContext<MainApplication>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() = EntryLocationCheck.signInWithLocation()
    }).around(compose)

    @After
    fun stopBackend() = backend.close()

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** The user of the session is fetched: the header shows their balance. */
    private fun showUser() {
        CookieManager.getInstance().setCookie(backend.url, "jwe=${BackendStandIn.SESSION_JWE}")
        app.userAuthSystem.store.dispatch(UserAuthAction.SetAuthValue("jwe", BackendStandIn.SESSION_JWE))
        waitForText("$250")
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /** Posts [name] as the page's bridge script does. */
    private fun post(name: String, payload: Any = emptyMap<String, String>()) {
        compose.waitForIdle()
        val webView = findWebView(compose.activity.window.decorView) ?: error("no web page")
        val bridge = shadowOf(webView).getJavascriptInterface(DkAndroidJsBridge.interfaceName) as DkAndroidJsBridge
        bridge.invokeAction(Gson().toJson(mapOf("name" to name, "payloadJson" to Gson().toJson(payload))))
    }

    private fun openPage() {
        compose.onNodeWithContentDescription("Responsible Gaming").performClick()
        compose.waitForIdle()
    }

    @Test
    fun aPagesLoginOpensTheSignInPageAndItsLogoutSignsOut() {
        showUser()
        openPage()

        post("LOGIN")
        compose.waitForIdle()
        val login = shadowOf(compose.activity).nextStartedActivityForResult ?: error("no sign-in page")
        assertEquals(APWebViewActivity::class.java.name, login.intent.component?.className)

        post("LOGOUT")
        waitForText("Log In")
        assertNull(app.userAuthSystem.store.state.authentication)
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); "users/v1/providers/jalvolia/logouts" in backend.requestedPaths }
    }

    @Test
    fun aPagesLocationRequestIsAnsweredWithTheDevicesLocation() {
        fun requests(path: String) = backend.requestedPaths.count { it == "geolocations/v2/$path" }
        openPage()
        val licences = requests("licenses")

        post("GEOLOCATE_ON_APP")

        // A check of its own: a new licence, then the device's location verified.
        compose.waitUntil(30_000) { ShadowLooper.idleMainLooper(); EntryLocationCheck.locateDevice(); requests("geolocations/verify") > 0 }
        assertTrue(requests("licenses") > licences)
    }

    @Test
    fun aSuccessfulQuickDepositClosesItsPageAndTheHeaderShowsTheNewBalance() {
        showUser()
        compose.activity.navigationManager.navigate(PermissionsNav("pick6/quick-deposit-webview"))
        compose.waitForIdle()
        assertTrue(compose.onAllNodesWithText("$250").fetchSemanticsNodes().isEmpty())

        backend.deposited = BigDecimal(50)
        post("QUICK_DEPOSIT_SUCCESSFUL", mapOf("rawValue" to "QUICK_DEPOSIT_SUCCESSFUL"))

        waitForText("$300")
    }
}
