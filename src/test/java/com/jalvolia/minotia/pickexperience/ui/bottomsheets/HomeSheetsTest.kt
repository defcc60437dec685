/*
 * Runs MainActivity under Robolectric against a BackendStandIn server and checks two lobby sheets:
 * the contest fill-rate sheet, which is reached through its error dialog's retry, and a pickable's
 * card sheet. The card sheet is opened from the lobby and from the pick slip's review. Every test
 * instance starts its own server and sets BackendUrlSetting's system property to its URL before
 * any rule runs. The rule chain grants fine location before the compose rule launches the
 * activity. The tests poll with waitUntil, and conditions that read store state idle the main
 * looper first so that queued main-thread work is applied before the check.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.screenshot
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ContestFillRateToggleAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The lobby's sheets over MainActivity's home route, against the back-end stand-in (pick group 101):
 * the contest fill rate from its remaining play (any other pick group has none: 404) and a
 * pickable's card, from the lobby and from the pick slip's review.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeSheetsTest {
    /**
     * A field initializer runs before JUnit applies the rules, so the URL property is set before
     * MainActivity launches. Each test gets a fresh server because JUnit makes a new instance per
     * test.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    /**
     * This is not a rule on its own. It is wrapped by the chain below, so it starts only after the
     * permission grant.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The outer rule's before runs first, so location permission is already granted when the
     * compose rule starts MainActivity.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }).around(compose)

    /**
     * Closes the server this instance started, after each test.
     */
    @After
    fun tearDown() = backend.close()

    /**
     * Waits up to 20 s for at least one node with exactly this text. fetchSemanticsNodes returns
     * an empty list when nothing matches, so polling with it does not throw the way onNodeWithText
     * assertions would.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `remaining play that fails to load offers a retry, which opens the fill-rate sheet of the lobby's pick group`() {
        val viewModel = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java]
        // The retry path uses the lobby's pick group, so the test first waits until the store
        // holds group 101.
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.pickGroupId == 101 }

        // Pick group 999 is not the lobby's, so loading remaining play for it fails, and the error
        // dialog appears instead of the sheet.
        viewModel.store.dispatch(ContestFillRateToggleAction(999))
        waitForText("We couldn't load the contests' fill rates. Try again.")
        // The failed load must not open the sheet, so the "2-Pick" row is absent.
        compose.onNodeWithText("2-Pick").assertDoesNotExist()

        // The dialog's button retries for the lobby's pick group (101).
        compose.onNodeWithText("Dismiss").performClick()
        waitForText("2-Pick")
        // These values come from group 101's remaining play as BackendStandIn serves it.
        compose.onNodeWithText("45%").assertExists()
        compose.onNodeWithText("$1200").assertExists()
        compose.onNodeWithText("80%").assertExists()
        compose.onNodeWithText("We couldn't load the contests' fill rates. Try again.").assertDoesNotExist()
    }

    /**
     * Depth-first search: it returns the view if it is a WebView, otherwise the first match among
     * the children in index order, and null for a non-WebView leaf. Compose finders cannot see a
     * WebView, so the card's web content has to be found in the view tree under the decor view.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun `a pickable's name opens its card sheet on the card URL built from the web view config's template`() {
        val viewModel = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java]
        waitForText("J. Tatum")
        // The expected URL needs pickable 9001's market id, so the test waits until its active
        // markets have loaded.
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.pickSelection.activeMarkets[9001].orEmpty().isNotEmpty() }
        // The market id is read from the store rather than hard-coded, so the assertion follows
        // whatever market BackendStandIn returns first.
        val marketId = viewModel.store.state.pickSelection.activeMarkets.getValue(9001).first().pickableMarketId

        compose.onNodeWithText("J. Tatum").performScrollTo().performClick()
        // lastLoadedUrl is null until the WebView loads something, so this waits for the card
        // sheet to be shown and its page to be requested.
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); findWebView(compose.activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } != null }

        // Pick group 101 and pickable 9001 go in the path, and the market id goes in the query
        // string.
        assertEquals(
            "https://picks.acme.example/embed/playercard/pickGroupId/101/pickableId/9001?pickableMarketId=$marketId",
            shadowOf(findWebView(compose.activity.window.decorView)).lastLoadedUrl,
        )
    }

    /**
     * Native graphics mode renders real pixels, which the screenshot calls need.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `a pick tapped on the review opens its card`() {
        val buttons = compose.onAllNodesWithContentDescription("Indicator icon content description")
        // More than two buttons must exist so that index 2 is valid. Tapping the first and third
        // gives a two-pick lineup.
        compose.waitUntil(30_000) { buttons.fetchSemanticsNodes().size > 2 }
        buttons[0].performScrollTo().performClick()
        buttons[2].performScrollTo().performClick()
        waitForText("2 Picks")
        // The first "2 Picks" node is taken because the label may appear more than once.
        compose.onAllNodesWithText("2 Picks")[0].performClick()
        // The review's row of the first pick, under the lobby's cell that the sheet leaves in view.
        val names = compose.onAllNodesWithText("J. Tatum")
        compose.waitUntil(30_000) { names.fetchSemanticsNodes().size > 1 }
        // A larger boundsInRoot.top means the node is lower on screen. The last match is compared
        // with the first.
        assertTrue(names.fetchSemanticsNodes().last().boundsInRoot.top > names.fetchSemanticsNodes().first().boundsInRoot.top)
        screenshot(compose.activity, "review.png")

        // The last "J. Tatum" node is the review's row, not the lobby's cell.
        names.onLast().performClick()
        compose.waitUntil(30_000) { ShadowLooper.idleMainLooper(); findWebView(compose.activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } != null }
        // Only the path is checked here. The market id in the query is not compared.
        assertTrue(shadowOf(findWebView(compose.activity.window.decorView)).lastLoadedUrl.contains("/pickGroupId/101/pickableId/9001"))
        screenshot(compose.activity, "review-card.png")
    }
}
