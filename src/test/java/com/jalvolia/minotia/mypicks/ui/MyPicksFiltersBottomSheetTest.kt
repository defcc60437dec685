/*
 * Drives MainActivity's My Picks screen end to end with the Compose test APIs on a 411 by 891 dp
 * screen. Native graphics mode makes the views really draw, for the screenshots saved along the
 * way. The rule chain signs in with a location before the activity launches. The first test
 * reorders Recent with the sort sheet and narrows it with the winning switch; it compares order by
 * the rows' top edges and checks that the backend received the click_new_filter_option event. The
 * second test searches players, picks a result and checks the narrowed list, then runs an empty
 * search on Upcoming and cancels a search on Recent.
 */
package com.jalvolia.minotia.mypicks.ui

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.R
import com.jalvolia.minotia.screenshot
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.mypicks.viewmodel.waitForEvent
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** My Picks' Recent tab from MainActivity's bottom bar: the pill row's sort, filter and search icons, their sheets and the search. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyPicksFiltersBottomSheetTest {
    /**
     * The backend starts and its URL goes into the property when the instance is built, before the
     * rule chain launches the activity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @After
    fun tearDown() = backend.close()

    private val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The outer rule runs its before ahead of composeRule, so the sign-in is in place when the
     * activity starts.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() = EntryLocationCheck.signInWithLocation()
    }).around(composeRule)

    /**
     * Polls the semantics tree for up to 20 000 ms until at least one node shows the text, and
     * fails on timeout.
     */
    private fun waitFor(text: String) = composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The top edge in root pixels: a smaller value means higher on screen, which is how list order
     * is compared.
     */
    private fun top(text: String) = composeRule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    private fun openRecent() {
        // Requiring the selectable node with this text keeps other "My Picks" text out of the
        // match.
        composeRule.waitUntil(20_000) { composeRule.onAllNodes(isSelectable() and hasText("My Picks")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(isSelectable() and hasText("My Picks")).performClick()
        composeRule.onNodeWithText("Recent").performClick()
        // Both lineups must be on screen before a test compares or filters them.
        waitFor("P. Mahomes")
        waitFor("A. Davis")
    }

    /** Types [query] in the search, which searches once typing has paused for a second. */
    private fun search(query: String) {
        composeRule.onNode(hasSetTextAction()).performTextInput(query)
        // Advancing the main looper by 1 100 ms goes past the one-second pause, so the queued
        // search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
    }

    /**
     * onBackPressed runs on the UI thread, where the dispatcher expects to be called.
     */
    private fun back() = composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun `on Recent the sort icon's sheet reorders the lineups and the filter icon's winning switch leaves the winning one`() {
        openRecent()
        // By start time, early to late: the lineup that won (P. Mahomes), then the one that lost (A. Davis).
        assertTrue(top("P. Mahomes") < top("A. Davis"))

        // On Recent the filter icon comes first, then the sort icon (both described as "Filters Icon").
        composeRule.onAllNodesWithContentDescription("Filters Icon")[1].performClick()
        waitFor("Late to Early")
        screenshot(composeRule.activity, "my-picks-sort-sheet.png")
        composeRule.onNodeWithText("Late to Early").performClick()
        // Back closes the sheet, so the list behind it can be read.
        back()
        waitFor("A. Davis")
        assertTrue(top("A. Davis") < top("P. Mahomes"))
        screenshot(composeRule.activity, "my-picks-recent-late-to-early.png")

        composeRule.onAllNodesWithContentDescription("Filters Icon")[0].performClick()
        waitFor("Show winning lineups")
        // The switch draws itself and takes taps; it sits at the end of its label's row.
        val label = composeRule.onNodeWithText("Show winning lineups").fetchSemanticsNode().boundsInRoot
        // width is the root's width in pixels, and 36.dp.toPx() converts with the screen density.
        // The tap lands 36 dp in from the right edge, level with the label's centre.
        composeRule.onRoot().performTouchInput { click(Offset(width - 36.dp.toPx(), label.center.y)) }
        composeRule.waitForIdle()
        screenshot(composeRule.activity, "my-picks-filter-sheet.png")
        back()
        waitFor("P. Mahomes")
        // With the winning switch on, the losing lineup (A. Davis) is gone.
        composeRule.onNodeWithText("A. Davis").assertDoesNotExist()
        screenshot(composeRule.activity, "my-picks-recent-winning.png")
        // waitForEvent must give true, meaning the backend received this event.
        assertTrue(backend.waitForEvent("click_new_filter_option"))
    }

    @Test
    fun `the search icon's search narrows Recent to the picked player's lineups, finds nothing on an empty Upcoming, and Cancel ends it`() {
        openRecent()
        composeRule.onNodeWithContentDescription("Search Icon").performClick()
        search("james")
        composeRule.waitUntil(10_000) {
            // Each round runs the main looper so the search results can post and appear.
            shadowOf(Looper.getMainLooper()).idle()
            composeRule.onAllNodesWithText("1 lineup").fetchSemanticsNodes().isNotEmpty()
        }
        // L. James, the one player of Recent's lineups named so (the row's name is no text node; the picture shows it).
        screenshot(composeRule.activity, "my-picks-search-james.png")

        // Picking him leaves Recent with his lineup; the bar above it names him.
        composeRule.onNodeWithText("1 lineup").performClick()
        // The picked player's name shows as a disabled node once the search is applied.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("L. James") and isNotEnabled()).fetchSemanticsNodes().isNotEmpty() }
        waitFor("A. Davis")
        composeRule.onNodeWithText("P. Mahomes").assertDoesNotExist()
        screenshot(composeRule.activity, "my-picks-recent-searched.png")

        // On Upcoming (no entry) the bar's clear ends the search and opens a new one on Upcoming's lineups: none.
        composeRule.onNodeWithText("Upcoming").performClick()
        // Clears the search carried over from Recent, so the new search runs on Upcoming's
        // lineups.
        composeRule.onNodeWithContentDescription("Clear Search").performClick()
        search("james")
        // The empty-state title is read from resources, so the check follows the string's current
        // wording.
        val empty = composeRule.activity.getString(R.string.search_zero_state_title)
        composeRule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            composeRule.onAllNodesWithText(empty).fetchSemanticsNodes().isNotEmpty()
        }
        screenshot(composeRule.activity, "my-picks-search-upcoming-empty.png")
        // Back leaves the empty search before the test returns to Recent.
        back()
        composeRule.onNodeWithText("Recent").performClick()
        waitFor("P. Mahomes")
        waitFor("A. Davis")

        // A search for "davis" narrows Recent again; the bar's Cancel brings back both lineups.
        composeRule.onNodeWithContentDescription("Search Icon").performClick()
        search("davis")
        composeRule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            composeRule.onAllNodesWithText("1 lineup").fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNodeWithText("1 lineup").performClick()
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("A. Davis") and isNotEnabled()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("P. Mahomes").assertDoesNotExist()
        // Cancel ends the search, so both lineups must come back.
        composeRule.onNodeWithText("Cancel").performClick()
        waitFor("P. Mahomes")
        waitFor("A. Davis")
        screenshot(composeRule.activity, "my-picks-search-cancelled.png")
    }
}
