/*
 * Walks from the lobby to the submit sheet with two picks, then opens the contest breakdown from
 * it. It checks the breakdown's header count and a contest's entry text against
 * store.state.pickSlip.contests. It then checks that back returns to the lobby without reopening
 * the submit sheet. The outer rule calls EntryLocationCheck.signInWithLocation before launch. The
 * class-wide native graphics mode lets the screenshots render.
 */
package com.jalvolia.minotia.pickexperience.ui.pickslip

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.screenshot
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The pick slip's contest breakdown, opened from the submit sheet of MainActivity's home against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PickExperienceTotalContestsTest {
    /**
     * The URL property is set during field initialization, ahead of the activity launch.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            EntryLocationCheck.signInWithLocation()
        }
    }).around(compose)

    @After
    fun tearDown() = backend.close()

    @Test
    fun `the submit sheet's contest breakdown closes the sheet, lists the proposal's contests and goes back to the lobby`() {
        val more = "Indicator icon content description"
        val store = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java].store
        // More than two buttons must exist before index 2 is tapped. Tapping the first and third
        // gives a two-pick lineup.
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription(more).fetchSemanticsNodes().size > 2 }
        compose.onAllNodesWithContentDescription(more)[0].performClick()
        compose.onAllNodesWithContentDescription(more)[2].performClick()
        // Both taps must reach the store before the review's "2 Picks" button is used.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); store.state.lineupState2.selections.size == 2 }
        compose.onNodeWithText("2 Picks").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Clear picks").fetchSemanticsNodes().isNotEmpty() }
        // The escaped dollar keeps the label literal.
        compose.onNodeWithText("Continue with \$10").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("View contest breakdown").fetchSemanticsNodes().isNotEmpty() }

        // The contests are read once the submit sheet shows, so the expected count matches what
        // that proposal loaded.
        val contests = store.state.pickSlip.contests
        assertTrue(contests.isNotEmpty())
        // The link may lie below the sheet's visible area, so the test scrolls before tapping.
        compose.onNodeWithText("View contest breakdown").performScrollTo().performClick()
        // The page opens in the sheet's place: the submit sheet is no longer shown over it.
        compose.waitUntil(20_000) {
            // The header carries the count. With three contests, it reads "Total contests (3)".
            compose.onAllNodesWithText("Total contests (${contests.size})").fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodesWithText("View contest breakdown").fetchSemanticsNodes().isEmpty()
        }
        screenshot(compose.activity, "pickslip-total-contests.png")
        val contest = contests.values.first()
        // With currentEntries 12 and maxEntries 100, the text is "12/100 entries". onAllNodes is
        // used because the text may occur more than once.
        compose.onAllNodesWithText("${contest.currentEntries}/${contest.maxEntries} entries").fetchSemanticsNodes().let { assertTrue(it.isNotEmpty()) }

        compose.onNodeWithContentDescription("Back Button").performClick()
        // Back from the page ends on the lobby: the breakdown header is gone and the tracker's "2
        // Picks" shows.
        compose.waitUntil(20_000) {
            compose.onAllNodesWithText("Total contests (${contests.size})").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("2 Picks").fetchSemanticsNodes().isNotEmpty()
        }
        // The submit sheet stays closed after back.
        assertTrue(compose.onAllNodesWithText("View contest breakdown").fetchSemanticsNodes().isEmpty())
        screenshot(compose.activity, "pickslip-total-contests-back.png")
    }
}
