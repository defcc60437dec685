package com.jalvolia.marketingplatformsdk.rewards

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The rewards page and its error state on a failed call, opened by the rewards link. */
@RunWith(RobolectricTestRunner::class)
class RewardsPageTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val backends = mutableListOf<BackendStandIn>()

    private fun startBackend(): BackendStandIn = BackendStandIn.start().also {
        backends += it
        System.setProperty(BackendUrlSetting.PROPERTY, it.url)
    }

    @After
    fun tearDown() {
        System.clearProperty(BackendUrlSetting.PROPERTY)
        backends.forEach { it.close() }
    }

    /**
     * The explicit class sends the link to MainActivity, and use closes the scenario after the
     * block even when an assertion throws.
     */
    private fun open(scenario: (ActivityScenario<MainActivity>) -> Unit) {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://rewards/dynasty"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).use(scenario)
    }

    /** The URL the rewards page's web view shows, or null while there is none. */
    private fun ActivityScenario<MainActivity>.webViewUrl(): String? {
        // onActivity runs the block on the main thread and returns only after it, so url is filled
        // before it is returned.
        var url: String? = null
        onActivity { activity -> url = findWebView(activity.window.decorView)?.url }
        return url
    }

    /**
     * Depth-first search of the view tree that returns the first WebView it meets, or null when
     * the tree holds none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun `the rewards link shows the tabs with the pages the rewards API names`() {
        val backend = startBackend()
        open { scenario ->
            composeRule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); scenario.webViewUrl() != null }
            assertEquals(backend.url + "mf/dynasty", scenario.webViewUrl())

            composeRule.onNodeWithText("Rewards Center").performClick()
            composeRule.waitUntil(5_000) { ShadowLooper.idleMainLooper(); scenario.webViewUrl() == backend.url + "mf/rewards-center" }
        }
    }

    @Test
    fun `a failed call shows the error state, and retrying loads the page`() {
        startBackend().close()
        open { scenario ->
            composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Dynasty could not be loaded.").fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithText("Dynasty").assertExists()

            val backend = startBackend()
            composeRule.onNodeWithText("Try again").performClick()
            composeRule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); scenario.webViewUrl() == backend.url + "mf/dynasty" }
        }
    }

    @Test
    fun `a page that fails to load shows the error state`() {
        startBackend()
        open { scenario ->
            composeRule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); scenario.webViewUrl() != null }
            scenario.onActivity { activity ->
                val webView = findWebView(activity.window.decorView)!!
                // A main-frame GET for the page the web view currently shows, as
                // onReceivedHttpError takes a request.
                val request = object : WebResourceRequest {
                    override fun getUrl(): Uri = Uri.parse(webView.url)
                    override fun isForMainFrame() = true
                    override fun isRedirect() = false
                    override fun hasGesture() = false
                    override fun getMethod() = "GET"
                    override fun getRequestHeaders() = emptyMap<String, String>()
                }
                // Hands the installed web view client a 500 response for the main frame directly;
                // the page must react by switching to its error text.
                shadowOf(webView).webViewClient.onReceivedHttpError(webView, request, WebResourceResponse("text/html", "utf-8", 500, "Server Error", emptyMap(), null))
            }
            composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Dynasty could not be loaded.").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
