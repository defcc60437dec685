/*
 * Checks the pick tracker under the lobby list as picks are made and taken back with the indicator
 * buttons. The @Before wait ensures each test starts on pick group 101's loaded lobby with the
 * lineup limits of 2 to 6 known. viewModel and selectionButtons are getters, so every use resolves
 * against the current activity and semantics tree. The server URL is set in the initializer, and
 * location permission is granted before launch.
 */
package com.jalvolia.minotia.pickexperience.ui.picktracker

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The pick tracker under the lobby list (MainActivity's home route), against the back-end
 * stand-in's NBA pick group 101, whose lineups take 2 to 6 picks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PickTrackerTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }).around(compose)

    /**
     * The getter looks the view model up on each read. Within the activity's scope,
     * ViewModelProvider hands back the same instance.
     */
    private val viewModel get() = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java]
    /**
     * The getter re-queries the semantics tree on every call, so indexes refer to the current
     * nodes.
     */
    private val selectionButtons get() = compose.onAllNodesWithContentDescription("Indicator icon content description")

    /** The lobby has loaded pick group 101 and its lineup limits. */
    @Before
    fun waitForLobby() {
        // The Pair comparison needs both the minimum of 2 and the maximum of 6 before any test
        // runs.
        compose.waitUntil(20_000) {
            selectionButtons.fetchSemanticsNodes().isNotEmpty() && viewModel.store.state.minMaxLineupSize == (2 to 6)
        }
    }

    @After
    fun tearDown() = backend.close()

    @Test
    fun `a pick made More shows in the tracker and taking it back empties the tracker`() {
        compose.onNodeWithText("0 Picks").assertExists()

        // Tapping a button once adds one pick, which the tracker shows as one entity icon.
        selectionButtons[0].performScrollTo().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("1 Picks").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, compose.onAllNodesWithContentDescription("Entity icon").fetchSemanticsNodes().size)

        // Tapping the same button again takes the pick back out.
        selectionButtons[0].performScrollTo().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("0 Picks").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, compose.onAllNodesWithContentDescription("Entity icon").fetchSemanticsNodes().size)
    }

    @Test
    fun `the tracker asks for the picks still needed up to the minimum and then says more may be added`() {
        // The prompt counts the picks still needed: minimum 2 minus 0 picks gives "Pick 2 more",
        // with one plus-sign placeholder per missing pick.
        compose.onNodeWithText("Pick 2 more to enter").assertExists()
        assertEquals(2, compose.onAllNodesWithContentDescription("Plus sign").fetchSemanticsNodes().size)
        compose.onNodeWithText("or more").assertDoesNotExist()

        // After one pick, 2 − 1 = 1 pick and one placeholder remain.
        selectionButtons[0].performScrollTo().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Pick 1 more to enter").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, compose.onAllNodesWithContentDescription("Plus sign").fetchSemanticsNodes().size)

        // Reaching the minimum clears the placeholders and the prompt. "or more" shows because the
        // maximum of 6 allows more picks.
        selectionButtons[2].performScrollTo().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("2 Picks").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Pick 1 more to enter").assertDoesNotExist()
        assertEquals(0, compose.onAllNodesWithContentDescription("Plus sign").fetchSemanticsNodes().size)
        compose.onNodeWithText("or more").assertExists()
    }
}
