/*
 * Exercises the play-for-more sheet from MainActivity against a BackendStandIn server. placeLineup
 * posts an entry and returns its lineup key. openPlayForMore launches on the upcoming tab,
 * dispatches OpenPlayForMore and then navigates to the sheet's route. Tests read the sheet, type
 * an amount and follow the flow onto the submit sheet. The submitting tests first sign in with a
 * hand-built token that carries entry permissions, and they judge the result by how many upcoming
 * lineups the server lists.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.mypicks.ui.editpicks.OpenPlayForMore
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.navigation.mypicks.MY_PICKS_PLAY_FOR_MORE_ROUTE
import com.jalvolia.minotia.common.system.InitAction
import com.jalvolia.minotia.ui.MainApplication
import com.jalvolia.minotia.userAuth.Authentication
import com.jalvolia.minotia.userAuth.UserAuthState
import java.util.Base64
import com.jalvolia.minotia.stubs.BackendStandIn
import com.minotia.model.PayoutPackage
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Play for more from MainActivity: opened on an upcoming lineup as Edit Picks reopens it, the sheet
 * shows the lineup's entry and its pick group's remaining play as the back end gives them; an amount
 * added goes on to the pick slip submit sheet, whose submit enters it at the back end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PlayForMoreTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        // Clearing the property as well as closing the server stops a later test from reaching
        // this closed server's URL.
        System.clearProperty(BackendUrlSetting.PROPERTY)
        backend.close()
    }

    /**
     * substring = true lets the text sit inside a longer label; each wait is bounded at 30
     * seconds.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** An entry of [amount] on J. Tatum more and L. James more in pick group 101, as the pick slip places it. */
    private fun placeLineup(amount: Int = 10): String = (URL(backend.url + "pick6-entry/users/entries/v3/pickslip").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write("""{"entryAmount":$amount,"contestEntries":[{"id":"3001"}],"pickGroupId":101,"pickableMarketSelectionIds":[700111,700211]}""".toByteArray()) }
        // Takes the text after the first userLineupKey marker up to the next quote. If the marker
        // is missing, substringAfter returns the whole body, so the result would be the body up to
        // its first quote rather than an error.
        inputStream.reader().readText().substringAfter("\"userLineupKey\":\"").substringBefore('"')
    }

    private fun openPlayForMore(lineupKey: String): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch<MainActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://mypicks/upcoming"))
                .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java),
        )
        // Both steps run on the main thread in this order, so the store already holds pick group
        // 101 and the lineup key when the route opens.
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
        // $10 is placeLineup's default amount.
        waitForText("Current entry: $10")
        waitForText("Contest fill 45%")
        compose.onNodeWithText("Tatum", substring = true).assertExists()
    }

    /** Signs in with a session whose token holds the entry permissions (the stand-in's own session holds none). */
    private fun signInWithEntryPermissions() {
        // Encodes a token segment as URL-safe Base64 without padding, the encoding JWT segments
        // use.
        fun part(json: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray())
        val claims = """{"sub":"user-42","DKP-ViewPick6":"true","DKP-AllowPick6Entry":"true","DKP-AllowPaidPick6Entry":"true"}"""
        // Joins header and claims with a fixed third segment, so the token has the three
        // dot-separated parts of a JWT.
        val jwe = part("""{"alg":"HS256"}""") + "." + part(claims) + ".c2ln"
        val signedIn = UserAuthState(authentication = Authentication(jwe = jwe, visitorId = "visitor-7", userKey = "user-42"))
        // The session of the last run is restored in the background at start; it must not undo ours.
        repeat(3) {
            ApplicationProvider.getApplicationContext<MainApplication>().userAuthSystem.store.dispatch(InitAction(signedIn))
            Thread.sleep(100)
        }
    }

    /**
     * split yields one more piece than there are markers, hence the minus one; a response with no
     * lineups gives 0.
     */
    private fun upcomingLineupCount() = URL(backend.url + "pick6-entry/users/lineups/v1/searchable/upcoming").readText().split("\"userLineupKey\"").size - 1

    @Test
    fun `an amount added is proposed, and submitted on the submit sheet it is entered and My Picks says so`() {
        signInWithEntryPermissions()
        val scenario = openPlayForMore(placeLineup())
        waitForText("Current entry: $10")
        // hasSetTextAction matches the editable amount field; onNode fails if more than one node
        // matches.
        compose.onNode(hasSetTextAction()).performTextInput("5")
        // Typing 5 shows as "$5.00" on this button but as "$5" on the submit sheet.
        waitForText("Play for $5.00 more")
        compose.onNodeWithText("Play for $5.00 more").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Submit $5 entry").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Added entry: $5").assertExists()
        compose.onNodeWithText("Submit $5 entry").performClick()

        lateinit var myPicks: MyPicksViewModel
        scenario.onActivity { myPicks = ViewModelProvider(it)[MyPicksViewModel::class.java] }
        // The placed entry closes both sheets back to My Picks, which says so (reading the nodes lets the main looper run).
        compose.waitUntil(30_000) {
            // The text check shows My Picks is back, and the snackbar message must match exactly.
            compose.onAllNodesWithText("Upcoming", substring = true).fetchSemanticsNodes().isNotEmpty() &&
                myPicks.store.state.snackbar.message == "You added $5 to your entry"
        }
        // The one placed $10 lineup plus the added $5 entry gives 2.
        assertEquals(2, upcomingLineupCount())
    }

    @Test
    fun `a submit the balance can't cover shows the insufficient funds dialog, whose revise goes back to play for more`() {
        signInWithEntryPermissions()
        // The $200 lineup takes up the balance that the later $50 cannot fit into; its key is not
        // needed.
        placeLineup(200)
        openPlayForMore(placeLineup())
        waitForText("Current entry: $10")
        // 250 seeded, 210 entered: 40 left for 50 more.
        compose.onNode(hasSetTextAction()).performTextInput("50")
        waitForText("Play for $50.00 more")
        compose.onNodeWithText("Play for $50.00 more").performClick()
        waitForText("Submit $50 entry")
        compose.onNodeWithText("Submit $50 entry").performClick()
        waitForText("Revise entry")
        compose.onNodeWithText("Revise entry").performClick()
        waitForText("Current entry: $10")
        // Still 2, the $200 and $10 lineups, so the refused $50 submit added nothing.
        assertEquals(2, upcomingLineupCount())
    }
}
