/*
 * Runs My Picks from a deep-linked MainActivity against a local backend. Each test first places an
 * entry through the pick slip endpoint so that the Upcoming tab has a lineup, then waits on
 * Compose nodes for its cell. The second test expands the cell, opens its total contests and reads
 * MyPicksViewModel's store to check the contest breakdown and the map of expanded lineups.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import org.junit.Assert.assertEquals
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My Picks from the app's start: the lineups of a tab show as their cells. */
@RunWith(RobolectricTestRunner::class)
class LineupCellTest {
    /**
     * Each test instance gets its own backend, whose URL goes into the system property before any
     * launch.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val composeRule = createEmptyComposeRule()

    @After
    fun tearDown() = backend.close()

    /** Places an entry of 10 on J. Tatum's points and L. James's points, as the pick slip does. */
    private fun placeEntry() {
        (URL(backend.url + "pick6-entry/users/entries/v3/pickslip").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            // doOutput must be set before the output stream is opened for the request body.
            doOutput = true
            outputStream.use {
                // Selection ids 700111 and 700212 are the picks whose names the Upcoming test then
                // looks for.
                it.write("""{"pickGroupId":101,"entryAmount":10,"pickableMarketSelectionIds":[700111,700212],"contestEntries":[{"id":"3001"}]}""".toByteArray())
            }
            // Reading the input stream sends the request and takes the reply, and the reply is
            // then discarded because only the entry's effect on the backend matters.
            inputStream.close()
        }
    }

    /**
     * The scenario is returned so that a test can reach the activity, and the tab name becomes the
     * deep link's last path segment.
     */
    private fun openMyPicks(tab: String) = ActivityScenario.launch<MainActivity>(
        Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://mypicks/$tab"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java),
    )

    @Test
    fun `the Upcoming tab shows a placed entry as its lineup cell`() {
        placeEntry()
        openMyPicks("upcoming")

        // This waits up to 30 seconds for the first pick's name, after which the other pick and
        // the entry amount must already be shown.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("J. Tatum").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("L. James").assertExists()
        // The posted entryAmount of 10 is shown as a formatted amount.
        composeRule.onNodeWithText("$10").assertExists()
    }

    @Test
    fun `tapping a cell opens its breakdown, whose contests load from the breakdown endpoint`() {
        placeEntry()
        val scenario = openMyPicks("upcoming")
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("J. Tatum").fetchSemanticsNodes().isNotEmpty() }

        // The cell, as a whole (its expand row's text merges into it).
        composeRule.onNodeWithText("View entry record").performSemanticsAction(SemanticsActions.OnClick)
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("View total contests").fetchSemanticsNodes().isNotEmpty() }
        // performScrollTo brings the button into the visible area before the click.
        composeRule.onNodeWithText("View total contests").performScrollTo().performClick()

        lateinit var viewModel: MyPicksViewModel
        // The activity-scoped view model is read so that its store can be inspected directly.
        scenario.onActivity { viewModel = ViewModelProvider(it)[MyPicksViewModel::class.java] }
        // A node lookup in the wait runs the main looper, where the breakdown's answer lands.
        composeRule.waitUntil(30_000) {
            // The result is discarded, since the lookup is made only for its side effect.
            composeRule.onAllNodesWithText("View total contests").fetchSemanticsNodes()
            viewModel.store.state.contestBreakdown.upcoming.isNotEmpty()
        }
        // single() also requires exactly one breakdown entry.
        assertEquals("3001", viewModel.store.state.contestBreakdown.upcoming.single().contestKey)
        // The map holds only this cell's key, set to true by the tap.
        assertEquals(mapOf("lineup-1001" to true), viewModel.store.state.expandedLineups)
    }
}
