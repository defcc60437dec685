/*
 * Draws single lobby composables straight into MainActivity with setContent, which replaces the
 * activity's own screen. Each one is checked against the view model's store under Robolectric with
 * BackendStandIn. Tests that need data dispatch LoadPickExperienceAction themselves and poll the
 * store while idling the main looper before composing, so the composable starts from loaded state.
 * Other tests supply their own state holders and callbacks, then check what the composable
 * dispatches or calls. findWebView walks the view tree to reach the web view that a composable
 * hosts.
 */
package com.jalvolia.minotia.pickexperience.ui

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LoadPickExperienceAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SearchAction
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.jalvolia.minotia.pickexperience.tracking.HowToPlayClickedAction
import com.jalvolia.minotia.pickexperience.ui.banners.BannersComposable
import com.jalvolia.minotia.pickexperience.ui.bottomsheets.PickExperienceGlossaryComposable
import com.jalvolia.minotia.pickexperience.ui.pickablewebview.PickableCardWebViewComposable
import com.jalvolia.minotia.pickexperience.ui.sideeffects.ShowPlayerCardTooltipEffect
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.minotia.state.ToolTipType
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import com.minotia.webview.viewmodel.WebViewViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PickExperienceSheetsTest {
    /**
     * Starts the server and publishes its URL before the compose rule launches the activity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = backend.close()

    /**
     * Depth first: returns the first WebView met in child order, or null when the tree has none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun `the glossary sheet lists the pick group's terms and its how-to-play row leads on`() {
        val viewModel = ViewModelProvider(rule.activity)[PickExperienceViewModel::class.java]
        val actions = mutableListOf<Any>()
        val dispatch = viewModel.store.dispatch
        // Wraps dispatch so the action sent by the how-to-play click can be read back.
        viewModel.store.dispatch = { actions += it; dispatch(it) }
        var howToPlay = 0
        viewModel.store.dispatch(LoadPickExperienceAction)
        // Composing waits for loaded glossary terms, because the sheet lists whatever the store
        // holds when it is drawn.
        rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.glossaryTerms.isNotEmpty() }
        // The callback only counts calls, so the test can check it runs once per click.
        rule.activity.setContent { PickExperienceGlossaryComposable(viewModel) { howToPlay++ } }

        // More and Less come from the loaded pick group's glossary terms.
        rule.onNodeWithText("More").assertExists()
        rule.onNodeWithText("Less").assertExists()
        rule.onNodeWithText("How to play").performClick()

        assertEquals(1, howToPlay)
        // The click must both call the callback once and leave HowToPlayClickedAction with the
        // active sport as the last dispatched action.
        assertEquals(HowToPlayClickedAction(viewModel.store.state.gameSelection.activeSport), actions.last())
    }

    @Test
    fun `the pickable card sheet loads the card's page while open`() {
        val webViewViewModel = ViewModelProvider(rule.activity)[WebViewViewModel::class.java]
        // A Compose state, so changing it later recomposes the sheet without calling setContent
        // again.
        val closed = mutableStateOf(false)
        rule.activity.setContent {
            PickableCardWebViewComposable(
                webViewViewModel = webViewViewModel,
                fetchBasePickableCardUrl = { "http://localhost/cards/101/9001/70011" },
                isSheetClosed = closed,
                onBackPressed = {},
                onNavigateSecureDeposit = {},
                openNewWebView = {},
            )
        }
        rule.waitForIdle()

        // The web view loads the URL from fetchBasePickableCardUrl unchanged.
        assertEquals("http://localhost/cards/101/9001/70011", shadowOf(findWebView(rule.activity.window.decorView)).lastLoadedUrl)
        closed.value = true
        rule.waitForIdle()
        // Once closed, the sheet's web view is gone from the view tree, so findWebView returns
        // null.
        assertEquals(null, findWebView(rule.activity.window.decorView))
    }

    @Test
    fun `the lobby load brings the outage banner from its feed`() {
        val viewModel = ViewModelProvider(rule.activity)[PickExperienceViewModel::class.java]
        // The feed's address is read from remote config as the load asks for the feed.
        rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); rule.activity.frcFeatureFlagManager.getString("CxOutageConfig") != null }
        viewModel.store.dispatch(LoadPickExperienceAction)
        // Composing waits for outage data in the store, because the banner list is passed in once
        // and not observed.
        rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.cxOutageData != null }
        rule.activity.setContent { BannersComposable(viewModel.store.state.cxOutageData.orEmpty()) }

        rule.onNodeWithText("Contests are delayed").assertExists()
        // Only the current outage shows, so the feed's old entry is left out.
        rule.onNodeWithText("An old outage").assertDoesNotExist()
    }

    @Test
    fun `the lobby's tooltips queue in the store and the highest priority one shows first`() {
        val viewModel = ViewModelProvider(rule.activity)[PickExperienceViewModel::class.java]
        // Given two pickables, the effect dispatches tooltip requests into the store's queue.
        rule.activity.setContent { ShowPlayerCardTooltipEffect(Pickable(pickableId = 9001), Pickable(pickableId = 9002), viewModel.store.dispatch) }
        rule.waitForIdle()

        // The queue is expected to hold promotional markets ahead of the player card, and the
        // highest-priority tooltip is the first of them.
        assertEquals(listOf(ToolTipType.PROMOTIONAL_MARKETS, ToolTipType.PLAYER_CARD), viewModel.store.state.toolTips.items)
        assertEquals(ToolTipType.PROMOTIONAL_MARKETS, viewModel.store.state.highestPriorityTooltip)
    }

    @Test
    fun `a searched player shows in the lobby's search bar and cancelling leaves the search`() {
        val viewModel = ViewModelProvider(rule.activity)[PickExperienceViewModel::class.java]
        val searches = mutableListOf<Boolean>()
        var cancelled = false
        rule.activity.setContent {
            // collectAsState recomposes the search bar whenever the store's state changes.
            val state by viewModel.store.stateFlow.collectAsState()
            // The first callback records onNavigateToSearch's flag, the three-argument callback
            // ignores its input, and the trailing lambda marks cancel.
            SearchComposable(state.searchActive, state.searchSelectedPlayer, { searches += it }, { _, _, _ -> }) { cancelled = true }
        }
        rule.onNodeWithText("Cancel").assertDoesNotExist()

        // After the dispatch, the selected player's name shows in the bar and Cancel appears.
        viewModel.store.dispatch(SearchAction("L. James", 9002))
        rule.onNodeWithText("L. James").assertExists()
        rule.onNodeWithText("Cancel").performClick()

        // Cancel opens no search (either flag of onNavigateToSearch would).
        assertEquals(emptyList<Boolean>(), searches)
        assertTrue(cancelled)
    }
}
