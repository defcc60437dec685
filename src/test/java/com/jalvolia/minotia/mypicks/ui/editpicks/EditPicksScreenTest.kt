package com.jalvolia.minotia.mypicks.ui.editpicks

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Edit Picks from MainActivity: the edit link of an upcoming lineup opens it with the lineup's picks,
 * a pick swapped on the board enables Update, and the sent update shows in My Picks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EditPicksScreenTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        System.clearProperty(BackendUrlSetting.PROPERTY)
        backend.close()
    }

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Opens Edit Picks on a new upcoming lineup (J. Tatum more and L. James more in pick group 101) and swaps J. Tatum to Less on the board. */
    private fun openAndSwapTatumToLess(): Pair<ActivityScenario<MainActivity>, String> {
        val lineupKey = (URL(backend.url + "pick6-entry/users/entries/v3/pickslip").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("""{"entryAmount":10,"contestEntries":[{"id":"3001"}],"pickGroupId":101,"pickableMarketSelectionIds":[700111,700211]}""".toByteArray()) }
            inputStream.reader().readText().substringAfter("\"userLineupKey\":\"").substringBefore('"')
        }
        val scenario = ActivityScenario.launch<MainActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://mypicks/upcoming/$lineupKey/edit"))
                .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java),
        )
        waitForText("Change picks")
        compose.onNodeWithText("J. Tatum", substring = true).assertExists()
        compose.onNodeWithText("Update picks").assertIsNotEnabled()

        compose.onNodeWithText("Change picks").performClick()
        waitForText("Done")
        // J. Tatum's Less button: the one in his cell's column.
        val tatumLeft = compose.onNodeWithText("J. Tatum").fetchSemanticsNode().boundsInRoot.left
        val lessButtons = compose.onAllNodesWithText("Less")
        val tatumLess = lessButtons.fetchSemanticsNodes().indices.minBy { abs(lessButtons[it].fetchSemanticsNode().boundsInRoot.left - tatumLeft) }
        lessButtons[tatumLess].performClick()
        compose.onNodeWithText("Done").performClick()
        waitForText("Change picks")
        return scenario to lineupKey
    }

    @Test
    fun `leaving with unsaved changes asks first, and Keep editing stays on the screen`() {
        val (scenario, _) = openAndSwapTatumToLess()

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText("Unsaved changes")
        compose.onNodeWithText("Discard changes").assertExists()
        compose.onNodeWithText("Keep editing").performClick()

        compose.waitUntil(5_000) { compose.onAllNodesWithText("Unsaved changes").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Update picks").assertIsEnabled()
    }

    @Test
    fun `a pick swapped on the board of an upcoming lineup is sent by Update and shows in My Picks`() {
        val (scenario, lineupKey) = openAndSwapTatumToLess()
        compose.onNodeWithText("Update picks").assertIsEnabled().performClick()
        // The sent update closes Edit Picks; My Picks reloads its upcoming lineups with the new pick.
        lateinit var myPicks: MyPicksViewModel
        scenario.onActivity { myPicks = ViewModelProvider(it)[MyPicksViewModel::class.java] }
        fun picks() = myPicks.store.state.lineupsState.upcoming.userLineups[lineupKey]?.lineupPickables
            ?.map { it.pickableEntity.displayName to it.pickableMarketSelection.pickableMarketSelectionId }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Change picks").fetchSemanticsNodes().isEmpty() }
        // Reading the nodes lets the app's main looper run while the reload comes in.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Upcoming", substring = true).fetchSemanticsNodes().isNotEmpty() && picks()?.get(0)?.second == 700112 }
        assertEquals(listOf("J. Tatum" to 700112, "L. James" to 700211), picks())
    }
}
