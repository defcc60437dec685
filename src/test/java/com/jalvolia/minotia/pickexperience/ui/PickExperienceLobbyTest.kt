/*
 * Runs MainActivity's home lobby under Robolectric against BackendStandIn. It checks loading,
 * league switching, adding and removing pick-slip selections, search, pull-to-refresh, the
 * promotions carousel, the card tooltip and sign-in. Every test starts after the outer rule has
 * granted location and answered the notification primer, and after waitForLobby has seen the first
 * More indicator. Tests act by tapping, swiping or dispatching actions on the store from the UI
 * thread. They read results from both the drawn nodes and viewModel.store.state, and the refresh
 * test wraps dispatch to record actions.
 */
package com.jalvolia.minotia.pickexperience.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.webkit.CookieManager
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.Refresh
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SearchAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SportOpened
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The home lobby as MainActivity's NavHost shows it (the `home` route's PickExperienceComposable
 * on the nav host's view model), against the back-end stand-in's seeded NBA (101) and NFL (201)
 * pick groups.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PickExperienceLobbyTest {
    /**
     * Starts the server and publishes its URL before the compose rule launches the activity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            EntryLocationCheck.answerNotificationPrimer()
        }
    }).around(compose)

    /**
     * A getter, so each read looks up the view model on the current activity.
     */
    private val viewModel get() = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java]

    /** The lobby has loaded the main pick group. */
    @Before
    fun waitForLobby() {
        // The indicator is the More control on a pickable row, so its presence means rows are
        // drawn.
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("Indicator icon content description").fetchSemanticsNodes().isNotEmpty() }
    }

    @After
    fun tearDown() = backend.close()

    @Test
    fun `the lobby shows the leagues, the main pick group and its pickables with their markets`() {
        compose.onNodeWithText("J. Tatum").assertExists()
        compose.onNodeWithText("27.5").assertExists()
        compose.onNodeWithText("L. James").assertExists()
        // The second row sits under the countdown and above the pick tracker: scrolled to on a small screen.
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("A. Davis"))
        compose.onNodeWithText("A. Davis").assertExists()
        // The store keys its sport buttons by league key, and the backend serves exactly these
        // three leagues.
        assertEquals(setOf("NBA", "NFL", "PGA"), viewModel.store.state.gameSelection.sportButtons.keys)
        // 101 is the NBA group the lobby opens on by default.
        assertEquals(101, viewModel.store.state.pickGroupId)
    }

    @Test
    fun `opening the lobby on another league shows that league's main pick group`() {
        // What the home route dispatches for a link such as home?sportLeagueKey=NFL.
        compose.runOnUiThread { viewModel.store.dispatch(SportOpened("NFL", null, null, null, null)) }

        compose.waitUntil(15_000) { compose.onAllNodesWithText("P. Mahomes").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("J. Allen").assertExists()
        compose.onNodeWithText("J. Tatum").assertDoesNotExist()
        // Opening NFL also moves the store's pick group to 201, its main group.
        assertEquals(201, viewModel.store.state.pickGroupId)
    }

    @Test
    fun `tapping More puts the pickable in the pick slip and tapping it again takes it out`() {
        // The first indicator belongs to the first row, pickable 9001.
        val more = compose.onAllNodesWithContentDescription("Indicator icon content description")[0]

        more.performClick()
        compose.waitForIdle()
        // One tap puts exactly that pickable in the selections and counts one pick; the second tap
        // takes it out and leaves zero.
        assertEquals(setOf(9001), viewModel.store.state.lineupState2.selections.keys)
        assertEquals(1, viewModel.store.state.selectedPicksCount)

        more.performClick()
        compose.waitForIdle()
        assertTrue(viewModel.store.state.lineupState2.selections.isEmpty())
        assertEquals(0, viewModel.store.state.selectedPicksCount)
    }

    @Test
    fun `a searched player narrows the lobby and clearing the search shows every pickable again`() {
        // Carries the player's name and pickable id 9002. Other rows go away, and 25.5, the
        // searched pickable's line, shows.
        compose.runOnUiThread { viewModel.store.dispatch(SearchAction("L. James", 9002)) }
        compose.waitForIdle()
        compose.onNodeWithText("J. Tatum").assertDoesNotExist()
        compose.onNodeWithText("25.5").assertExists()

        compose.onNodeWithText("Cancel").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("J. Tatum").assertExists()
        // Cancel disappears after it is tapped, so the search bar is closed as well as the list
        // restored.
        compose.onNodeWithText("Cancel").assertDoesNotExist()
    }

    @Test
    fun `pulling the lobby down reloads it`() {
        val actions = mutableListOf<Any>()
        val dispatch = viewModel.store.dispatch
        // Wraps dispatch to log each action before forwarding it.
        viewModel.store.dispatch = { actions += it; dispatch(it) }

        // Swipes down on the first scrollable node to start the pull-to-refresh.
        compose.onAllNodes(hasScrollAction())[0].performTouchInput { swipeDown() }
        // Refresh must have gone through dispatch, and isRefreshing must be back to false so the
        // reload has finished; comparing with false means a null value does not pass.
        compose.waitUntil(15_000) { ShadowLooper.idleMainLooper(); Refresh in actions && viewModel.store.state.isRefreshing == false }

        compose.onNodeWithText("J. Tatum").assertExists()
    }

    @Test
    fun `the home zone's promotions carousel follows the pick rows`() {
        val list = compose.onAllNodes(hasScrollAction())[0]
        // performScrollToNode throws while the carousel is not yet in the list, so runCatching
        // retries it on each poll until the scroll succeeds.
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); runCatching { list.performScrollToNode(hasText("Deposit match")) }.isSuccess }

        compose.onNodeWithText("Deposit match").assertExists()
    }

    @Test
    fun `the pickable card tooltip shows once the first launch is over, and closing it marks it seen`() {
        val store = viewModel.pickExperienceSystem.toolTipStore
        val tooltip = "Tap a player to see their stats."
        // Sets the store's first-launch flag to false, which is the condition for the tooltip to
        // show.
        runBlocking { store.setPreference("is_first_install_launch", false) }
        compose.waitUntil(20_000) { compose.onAllNodesWithText(tooltip).fetchSemanticsNodes().isNotEmpty() }

        // Matching by sibling clicks only the tooltip's own Close button, not any other Close on
        // screen.
        compose.onNode(hasContentDescription("Close") and hasAnySibling(hasText(tooltip))).performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText(tooltip).fetchSemanticsNodes().isEmpty() }
        // Waits up to ten seconds for the store's flow to emit false, which means the tooltip is
        // recorded as seen.
        runBlocking { withTimeout(10_000) { store.showPlayerHeadshotTooltip.first { !it } } }
    }

    @Test
    fun `signed in from the header with an allowed location, the lobby keeps its pickables`() {
        // The device is in Philadelphia, inside the allowed area; the sign-in page leaves the session and its result.
        val locationManager = compose.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Feeds the same position to every enabled provider, so whichever provider the app reads
        // gets it.
        locationManager.getProviders(true).forEach {
            shadowOf(locationManager).simulateLocation(Location(it).apply { latitude = 39.95; longitude = -75.16; time = System.currentTimeMillis() })
        }
        compose.onNodeWithText("Log In").performClick()
        compose.waitForIdle()
        // Log In must have started an activity for result; error fails the test if it did not.
        val login = shadowOf(compose.activity).nextStartedActivityForResult ?: error("no login page")
        val cookies = "jwe=${BackendStandIn.SESSION_JWE}"
        // Sets the session cookie for the backend URL before the result arrives.
        CookieManager.getInstance().setCookie(backend.url, cookies)
        // Delivers RESULT_OK with a LoginAuthenticated extra under AP_RESULT to the pending login
        // request.
        shadowOf(compose.activity).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("AP_RESULT", LoginAuthenticated(backend.url, cookies)))

        // Waits for the $250 text to be drawn after the login result is handled.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("\$250").fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        // With no Location Error and the rows still shown, the location check after sign-in
        // allowed the lobby.
        compose.onNodeWithText("Location Error").assertDoesNotExist()
        compose.onNodeWithText("J. Tatum").assertExists()
    }
}
