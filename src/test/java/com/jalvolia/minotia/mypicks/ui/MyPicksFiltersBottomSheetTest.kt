package com.jalvolia.minotia.mypicks.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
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

/** My Picks' Recent tab from MainActivity's bottom bar: the pill row's sort and filter icons and their sheets. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyPicksFiltersBottomSheetTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @After
    fun tearDown() = backend.close()

    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() = EntryLocationCheck.signInWithLocation()
    }).around(composeRule)

    private fun waitFor(text: String) = composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun top(text: String) = composeRule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    private fun back() = composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun `on Recent the sort icon's sheet reorders the lineups and the filter icon's winning switch leaves the winning one`() {
        composeRule.waitUntil(20_000) { composeRule.onAllNodes(isSelectable() and hasText("My Picks")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(isSelectable() and hasText("My Picks")).performClick()
        composeRule.onNodeWithText("Recent").performClick()
        waitFor("P. Mahomes")
        waitFor("A. Davis")
        // By start time, early to late: the lineup that won (P. Mahomes), then the one that lost (A. Davis).
        assertTrue(top("P. Mahomes") < top("A. Davis"))

        // On Recent the filter icon comes first, then the sort icon (both described as "Filters Icon").
        composeRule.onAllNodesWithContentDescription("Filters Icon")[1].performClick()
        waitFor("Late to Early")
        screenshot(composeRule.activity, "my-picks-sort-sheet.png")
        composeRule.onNodeWithText("Late to Early").performClick()
        back()
        waitFor("A. Davis")
        assertTrue(top("A. Davis") < top("P. Mahomes"))
        screenshot(composeRule.activity, "my-picks-recent-late-to-early.png")

        composeRule.onAllNodesWithContentDescription("Filters Icon")[0].performClick()
        waitFor("Show winning lineups")
        // The switch draws itself and takes taps; it sits at the end of its label's row.
        val label = composeRule.onNodeWithText("Show winning lineups").fetchSemanticsNode().boundsInRoot
        composeRule.onRoot().performTouchInput { click(Offset(width - 36.dp.toPx(), label.center.y)) }
        composeRule.waitForIdle()
        screenshot(composeRule.activity, "my-picks-filter-sheet.png")
        back()
        waitFor("P. Mahomes")
        composeRule.onNodeWithText("A. Davis").assertDoesNotExist()
        screenshot(composeRule.activity, "my-picks-recent-winning.png")
        assertTrue(backend.waitForEvent("click_new_filter_option"))
    }
}
