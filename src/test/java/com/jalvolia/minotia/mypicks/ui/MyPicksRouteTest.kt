/*
 * Launches MainActivity from deep-link intents and checks where each one lands. One test reads the
 * selected tab from the My Picks view model's store after the screen composes. The other waits
 * until a WebView somewhere in the activity's view tree has loaded a URL, then compares that URL.
 * Both tests build their intents through link.
 */
package com.jalvolia.minotia.mypicks.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MyPicksRouteTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * Setting the class makes the intent explicit, so ActivityScenario launches MainActivity while
     * the intent still carries the VIEW action and the parsed URI as its data.
     */
    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)

    @Test
    fun `the My Picks deep link opens the My Picks tabs on the tab it names`() {
        ActivityScenario.launch<MainActivity>(link("dkpsx://mypicks/live")).use { scenario ->
            composeRule.onNodeWithText("Recent").assertExists()
            // waitForIdle lets pending composition and main-looper work finish, so the store is
            // read after the link's tab choice has been applied.
            composeRule.waitForIdle()
            scenario.onActivity {
                assertEquals(MyPicksTab.LIVE, ViewModelProvider(it)[MyPicksViewModel::class.java].store.state.selectedTab)
            }
        }
    }

    @Test
    fun `a live lineup's link opens its sweat experience web view`() {
        ActivityScenario.launch<MainActivity>(link("dkpsx://mypicks/live/L1")).use { scenario ->
            composeRule.waitUntil(10_000) {
                // Idling the main looper on each poll runs any work posted to it; without this the
                // condition could stay false until the 10-second timeout.
                ShadowLooper.idleMainLooper()
                var loaded: String? = null
                // onActivity runs the block on the main thread and returns after it, so loaded is
                // set before it is checked; null means no WebView yet or nothing loaded in it.
                scenario.onActivity { loaded = it.window.decorView.findWebView()?.let { w -> shadowOf(w).lastLoadedUrl } }
                loaded != null
            }
            scenario.onActivity {
                assertEquals(
                    "https://picks.acme.example/embed/sweatexperience/LIVE/L1/my-lineup",
                    shadowOf(it.window.decorView.findWebView()).lastLoadedUrl,
                )
            }
        }
    }

    /**
     * Depth-first search that visits children in index order and returns the first WebView found,
     * or null when the tree has none.
     */
    private fun View.findWebView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findWebView() }
        else -> null
    }
}
