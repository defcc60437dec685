/*
 * Runs MainActivity under Robolectric against a BackendStandIn server to check the lobby's lock
 * countdown for pick group 101. Before each test, the lobby must have loaded that group's button
 * and drawn a pickable row. lockIn then rewrites the group's start and entry times in the store
 * through GamesLoadedAction, so the screen counts toward a chosen moment. One test wraps the
 * store's dispatch to record actions and checks that reaching the lock closes the bottom sheet
 * exactly once and raises a banner dialog. The other checks that a far lock shows no countdown and
 * a two-hour lock does.
 */
package com.jalvolia.minotia.pickexperience.ui

import android.Manifest
import android.app.Application
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.BannerDialogConfig
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.CloseBottomSheetAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.GamesLoadedAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import java.util.Date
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
 * The lock countdown over the lobby list (MainActivity's home route) and the reload at the lock,
 * against the back-end stand-in's pick group 101 (which locks in 2030).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CountdownBannerTest {
    /**
     * The server starts and its URL is published as a system property while the test object is
     * built, before the compose rule launches MainActivity.
     */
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
     * A getter, so each read looks up the view model on the current activity instead of holding
     * one instance.
     */
    private val viewModel get() = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java]
    /** A text of the form HH:MM:SS, as the countdown shows the time left. */
    private val countdown = SemanticsMatcher("a countdown") { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("""\d\d:\d\d:\d\d""").matches(it.text) }
    }

    @Before
    fun waitForLobby() {
        // Both conditions matter: lockIn needs group 101's button in the store, and the countdown
        // checks need the lobby drawn.
        compose.waitUntil(20_000) { viewModel.store.state.gameSelector.competitionButtons[101] != null && compose.onAllNodesWithText("J. Tatum").fetchSemanticsNodes().isNotEmpty() }
    }

    @After
    fun tearDown() = backend.close()

    /** Pick group 101 as if it locked [millis] from now. */
    private fun lockIn(millis: Long) {
        // Takes every button, so the dispatched list changes only group 101 and leaves the other
        // groups as loaded.
        val buttons = viewModel.store.state.gameSelector.competitionButtons.values
        // For example, millis = 6_000 puts both times six seconds after now.
        val lock = Date(System.currentTimeMillis() + millis)
        compose.runOnUiThread {
            // The dispatch runs on the UI thread, where composition reads the store.
            viewModel.store.dispatch(GamesLoadedAction(competitionInfoList = buttons.map { if (it.id == 101) it.copy(minStartTime = lock, enterByTime = lock) else it }))
        }
    }

    @Test
    fun `the countdown runs to the pick group's lock and at the lock the lobby loads again`() {
        val actions = mutableListOf<Any>()
        val dispatch = viewModel.store.dispatch
        // Swaps in a dispatch that logs each action and then forwards it, so actions fired by the
        // countdown's expiry can be counted.
        viewModel.store.dispatch = { actions += it; dispatch(it) }

        lockIn(6_000)
        compose.waitUntil(10_000) { compose.onAllNodes(countdown).fetchSemanticsNodes().isNotEmpty() }

        // Idling the main looper on each poll lets posted timer and reload work run under
        // Robolectric's paused looper.
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); actions.any { it is CloseBottomSheetAction } }
        // The reload brings back the stand-in's lock, so the lobby does not load again and again.
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.gameSelector.competitionButtons[101]?.minStartTime?.after(Date()) == true }
        compose.waitForIdle()
        // Exactly one close action means the lock fired once, and the reload's later lock did not
        // fire it again.
        assertEquals(1, actions.count { it is CloseBottomSheetAction })
        assertTrue(actions.any { it is BannerDialogConfig })
    }

    @Test
    fun `a lock more than six hours away shows no countdown and a nearer one counts down`() {
        // Before any lockIn, the group still has the far lock it loaded with, so no HH:MM:SS text
        // is drawn.
        compose.waitForIdle()
        assertTrue(compose.onAllNodes(countdown).fetchSemanticsNodes().isEmpty())

        // Two hours falls inside the six-hour window, so the countdown must appear.
        lockIn(2 * 60 * 60 * 1000L)
        compose.waitUntil(10_000) { compose.onAllNodes(countdown).fetchSemanticsNodes().isNotEmpty() }
    }
}
