package com.jalvolia.minotia.mypicks.ui.bottomsheets

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.mypicks.ui.editpicks.OpenPlayForMore
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.navigation.mypicks.MY_PICKS_PLAY_FOR_MORE_ROUTE
import com.jalvolia.minotia.stubs.BackendStandIn
import com.minotia.model.PayoutPackage
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Play for more from MainActivity: opened on an upcoming lineup as Edit Picks reopens it, the sheet
 * shows the lineup's entry and its pick group's remaining play as the back end gives them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PlayForMoreTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        System.clearProperty(BackendUrlSetting.PROPERTY)
        backend.close()
    }

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** A $10 entry on J. Tatum more and L. James more in pick group 101, as the pick slip places it. */
    private fun placeLineup(): String = (URL(backend.url + "pick6-entry/users/entries/v3/pickslip").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write("""{"entryAmount":10,"contestEntries":[{"id":"3001"}],"pickGroupId":101,"pickableMarketSelectionIds":[700111,700211]}""".toByteArray()) }
        inputStream.reader().readText().substringAfter("\"userLineupKey\":\"").substringBefore('"')
    }

    private fun openPlayForMore(lineupKey: String): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch<MainActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://mypicks/upcoming"))
                .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java),
        )
        scenario.onActivity {
            // As Edit Picks reopens it on the lineup it updated (the lineup is not in the store's older map).
            ViewModelProvider(it)[MyPicksViewModel::class.java].store.dispatch(OpenPlayForMore(101, lineupKey, emptyList(), 0.0, 0L, PayoutPackage(0)))
            it.navigationManager.navigate(PermissionsNav(MY_PICKS_PLAY_FOR_MORE_ROUTE))
        }
        return scenario
    }

    @Test
    fun `play for more on an upcoming lineup shows its entry, players and remaining play`() {
        openPlayForMore(placeLineup())
        waitForText("Current entry: $10")
        waitForText("Contest fill 45%")
        compose.onNodeWithText("Tatum", substring = true).assertExists()
    }
}
