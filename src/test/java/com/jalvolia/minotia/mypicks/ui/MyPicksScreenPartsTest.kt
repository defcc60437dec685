/*
 * Drives the My Picks screen with MainActivity launched on the upcoming tab, against a
 * BackendStandIn server. Each test instance starts its own server and writes its URL into a system
 * property before any activity starts. Entries are placed by posting straight to the server's
 * pick-slip endpoint, which gives the upcoming tab lineups to show. openUpcomingCell then waits
 * for the list, opens the entry record and hands back the activity's MyPicksViewModel. Tests act
 * through the UI or by dispatching on that view model's store. They check visible text and store
 * state, and one test counts the request paths the server recorded.
 */
package com.jalvolia.minotia.mypicks.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.jalvolia.minotia.mypicks.redux.actions.ShowInfoDialog
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Parts of the My Picks screen from the app's start: the cells' info dialogs, total contests. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MyPicksScreenPartsTest {
    /**
     * This runs at field initialization, before the rule starts and before any launch, so code
     * reading BackendUrlSetting.PROPERTY during startup sees this instance's server.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * Closes this instance's server. The property stays set until the next test's initializer
     * overwrites it.
     */
    @After
    fun tearDown() = backend.close()

    /** Places an entry of 10 on J. Tatum's points and L. James's points in contest 3001 (or [body]), as the pick slip does. */
    private fun placeEntry(body: String = """{"pickGroupId":101,"entryAmount":10,"pickableMarketSelectionIds":[700111,700212],"contestEntries":[{"id":"3001"}]}""") {
        (URL(backend.url + "pick6-entry/users/entries/v3/pickslip").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use {
                it.write(body.toByteArray())
            }
            // Opening the input stream completes the exchange and throws on an error status, so a
            // rejected entry fails the test here; the response body itself is not used.
            inputStream.close()
        }
    }

    /** Opens My Picks on its upcoming tab with the placed entry's cell open; gives its view model. */
    private fun openUpcomingCell(): MyPicksViewModel {
        placeEntry()
        val scenario = ActivityScenario.launch<MainActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://mypicks/upcoming"))
                .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java),
        )
        // The cell's button exists only once the placed entry has loaded from the server, so the
        // test waits for it instead of looking it up at once.
        composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText("View entry record").fetchSemanticsNodes().isNotEmpty() }
        // performSemanticsAction invokes the node's OnClick directly, so it needs neither a touch
        // injection nor the node being fully on screen.
        composeRule.onNodeWithText("View entry record").performSemanticsAction(SemanticsActions.OnClick)
        composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText("View total contests").fetchSemanticsNodes().isNotEmpty() }
        lateinit var viewModel: MyPicksViewModel
        // onActivity runs on the main thread; ViewModelProvider on the activity returns its
        // activity-scoped MyPicksViewModel.
        scenario.onActivity { viewModel = ViewModelProvider(it)[MyPicksViewModel::class.java] }
        return viewModel
    }

    @Test
    fun `a cell's info dialog shows over the screen, and its button runs its action and closes it`() {
        val viewModel = openUpcomingCell()
        // Set only by the dialog's onPrimaryAction, so it shows whether the button ran that
        // action.
        var confirmed = false

        // The prizing summary's info dialog, as the cell sends it (the stand-in's lineups have no prize tiers to tap).
        composeRule.runOnUiThread {
            viewModel.store.dispatch(
                ShowInfoDialog(titleRes = 2131886842, messageRes = 2131886841, buttonRes = 2131886438, onPrimaryAction = { confirmed = true }, onDismissAction = {}),
            )
        }
        composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText("Prizing summary").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("The prize tiers show what the lineup pays for each number of correct picks.").assertExists()

        composeRule.onNodeWithText("Got it").performClick()
        // Waiting for the title to disappear lets the close finish before the flag and the store's
        // infoDialog are checked.
        composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText("Prizing summary").fetchSemanticsNodes().isEmpty() }
        assertTrue(confirmed)
        assertNull(viewModel.store.state.infoDialog)
    }

    @Test
    fun `the total contests button loads the lineup's breakdown once`() {
        openUpcomingCell()

        // performScrollTo brings the button into view first, because in the 891dp-tall window set
        // by @Config it can sit below the visible part of the list.
        composeRule.onNodeWithText("View total contests").performScrollTo().performClick()
        composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText("Total contests (1)").fetchSemanticsNodes().isNotEmpty() }

        // Letting everything settle means a second breakdown request, if one were made, would be
        // recorded before counting; the count must be exactly 1.
        composeRule.waitForIdle()
        assertEquals(1, backend.requestedPaths.count { it == "pick6-entry/users/contests/v1/breakdown/upcoming" })
    }

    @Test
    fun `a league pill lets through the lineups of its league only`() {
        // An NFL entry after the NBA one: the upcoming tab's pill row has a pill for each league.
        placeEntry()
        // Pick group 201 with its own selection ids places the second lineup in the same contest,
        // 3001, at 5 instead of 10.
        placeEntry("""{"pickGroupId":201,"entryAmount":5,"pickableMarketSelectionIds":[710111,710211],"contestEntries":[{"id":"3001"}]}""")
        val scenario = ActivityScenario.launch<MainActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://mypicks/upcoming"))
                .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java),
        )
        // The NFL pill appears only once both lineups have loaded, so this wait also covers the
        // NBA lineup checked next.
        composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText("NFL").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("J. Tatum").assertExists()

        composeRule.onNodeWithText("NFL").performClick()
        composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText("P. Mahomes").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("J. Tatum").assertDoesNotExist()
        lateinit var viewModel: MyPicksViewModel
        scenario.onActivity { viewModel = ViewModelProvider(it)[MyPicksViewModel::class.java] }
        // The store keeps the chosen league as the pill's label text.
        assertEquals("NFL", viewModel.store.state.selectedLeague)

        // "All" lets every lineup through again (the list stays on the NFL lineup, the NBA one above it).
        composeRule.onNodeWithText("All").performClick()
        // Idling the looper on each poll lets the click's dispatch reach the store. The All pill
        // is stored as "ALL", not as its label.
        composeRule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.selectedLeague == "ALL" }
        // The matcher picks the vertically scrollable list. performScrollToNode fails if no item
        // holds the name, so this is the check that the NBA lineup is listed again.
        composeRule.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(hasText("J. Tatum"))
    }
}
