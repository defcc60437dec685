/*
 * Follows a lineup cell's total contests in two ways. The first starts from an Upcoming deep link
 * after an entry is placed on the local backend, and ends with the contest's details page loaded
 * in a WebView. The second starts the app plainly, goes through the My Picks and Recent tabs, and
 * ends by checking the store's contest map and taking a screenshot. The waits poll Compose nodes,
 * and where a result lands on the main looper they idle that looper by hand.
 */
package com.jalvolia.minotia.mypicks.ui.totalcontests

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.screenshot
import com.jalvolia.minotia.stubs.BackendStandIn
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** A lineup cell's total contests button opens the lineup's contests; a contest opens its details page. */
@RunWith(RobolectricTestRunner::class)
class MyPicksTotalContestsTest {
    /**
     * Each test instance gets its own backend, and its URL goes into the system property before
     * the activity launches.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val composeRule = createEmptyComposeRule()

    @After
    fun tearDown() = backend.close()

    /**
     * A depth-first search of the view tree that returns the first WebView, or null when there is
     * none; firstNotNullOfOrNull stops at the first child subtree that has one.
     */
    private fun webViewIn(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun `the total contests button lists the lineup's contest, which opens its details page`() {
        // An entry in contest 3001 (NBA 2-Pick, entry fee 5), placed as the pick slip places it.
        (URL(backend.url + "pick6-entry/users/entries/v3/pickslip").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use {
                // Contest 3001 is the one whose details page URL is checked at the end.
                it.write("""{"pickGroupId":101,"entryAmount":10,"pickableMarketSelectionIds":[700111,700212],"contestEntries":[{"id":"3001"}]}""".toByteArray())
            }
            inputStream.close()
        }
        // The deep link opens My Picks directly on the Upcoming tab.
        val scenario = ActivityScenario.launch<MainActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://mypicks/upcoming"))
                .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java),
        )
        composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText("View entry record").fetchSemanticsNodes().isNotEmpty() }
        // OnClick is invoked on the node directly, so no touch position is involved.
        composeRule.onNodeWithText("View entry record").performSemanticsAction(SemanticsActions.OnClick)
        composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText("View total contests").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("View total contests").performScrollTo().performClick()

        // The label is built with the same CurrencyUtil formatting, so the text match does not
        // depend on how 5.0 is written.
        val entryFee = "${CurrencyUtil.formatCurrency(5.0)} entry"
        composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText(entryFee).fetchSemanticsNodes().isNotEmpty() }
        // One contest is listed, matching the single contest entry posted.
        composeRule.onNodeWithText("Total contests (1)").assertExists()
        composeRule.onNodeWithText(entryFee).performClick()

        lateinit var decor: View
        // Each pass idles the main looper and fetches the decor view again, since the view tree
        // changes as the page opens. The wait ends once a WebView has loaded some URL.
        composeRule.waitUntil(20_000) {
            ShadowLooper.idleMainLooper()
            scenario.onActivity { decor = it.window.decorView }
            // lastLoadedUrl is Robolectric's record of the most recent URL loaded into the
            // WebView.
            webViewIn(decor)?.let { shadowOf(it).lastLoadedUrl } != null
        }
        // The path of the loaded URL ends with contest key 3001.
        assertEquals("https://picks.acme.example/embed/contestdetails/3001", shadowOf(webViewIn(decor)).lastLoadedUrl)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    fun `a Recent lineup's total contests list the contest it was entered in`() {
        // Fine location is granted through Robolectric's shadow application before launch, so the
        // app starts with it already allowed.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A plain launch with no deep link, so the test reaches My Picks by navigating.
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // isSelectable narrows the match to the navigation item among any other nodes reading My
        // Picks.
        composeRule.waitUntil(20_000) { composeRule.onAllNodes(isSelectable() and hasText("My Picks")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(isSelectable() and hasText("My Picks")).performClick()
        composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText("Recent").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Recent").performClick()
        // The seed's lineup-recent-1 (P. Mahomes + J. Allen, $5 entered in contest 4001, NFL 2-Pick).
        val cell = hasText("View entry record") and hasAnyDescendant(hasText("P. Mahomes"))
        // The matcher takes the cell whose descendants include the seeded lineup's first player,
        // not just any cell.
        composeRule.waitUntil(20_000) { composeRule.onAllNodes(cell).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(cell).performSemanticsAction(SemanticsActions.OnClick)
        composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText("View total contests").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("View total contests").performScrollTo().performClick()

        val entryFee = "${CurrencyUtil.formatCurrency(5.0)} entry"
        // The main looper is idled inside the wait so that the contests reply gets handled.
        composeRule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); composeRule.onAllNodesWithText(entryFee).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Total contests (1)").assertExists()
        // The store's map must hold only contest 4001, the one the seeded lineup was entered in.
        scenario.onActivity { assertEquals(setOf("4001"), ViewModelProvider(it)[MyPicksViewModel::class.java].store.state.totalContests.contests.keys) }
        // The NATIVE graphics mode and the fixed screen qualifiers above mean this screenshot is
        // rendered for real at a set size.
        scenario.onActivity { screenshot(it, "mypicks-recent-total-contests.png") }
    }
}
