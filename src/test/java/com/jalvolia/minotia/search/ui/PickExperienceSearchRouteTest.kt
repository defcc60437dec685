package com.jalvolia.minotia.search.ui

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.screenshot
import com.jalvolia.minotia.stubs.BackendStandIn
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The lobby's player search: its icon opens it, a query finds the pick group's player, and picking them narrows the lobby to that player. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PickExperienceSearchRouteTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() = EntryLocationCheck.signInWithLocation()
    }).around(rule)

    @After
    fun stopBackend() = backend.close()

    @Test
    fun aQueryFindsThePlayerAndPickingThemNarrowsTheLobby() {
        // More than one "More" button means the lobby's picks have loaded.
        rule.waitUntil(30_000) { rule.onAllNodesWithText("More").fetchSemanticsNodes().size > 1 }

        // The lobby's icons row opens the search.
        rule.onNodeWithContentDescription("Search Icon").performClick()
        rule.waitForIdle()
        rule.onNode(hasSetTextAction()).performTextInput("tatum")
        // The search runs once typing has paused for a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        rule.waitUntil(10_000) {
            // Each poll runs the main looper's pending tasks so the search reply can be delivered.
            shadowOf(Looper.getMainLooper()).idle()
            rule.onAllNodes(hasText("1 pick")).fetchSemanticsNodes().isNotEmpty()
        }
        screenshot(rule.activity, "search-tatum.png")
        rule.onNodeWithText("1 pick").performClick()
        rule.waitForIdle()

        // The view model stores the short display name of the chosen player.
        assertEquals("J. Tatum", ViewModelProvider(rule.activity)[PickExperienceViewModel::class.java].store.state.searchSelectedPlayer)
        // Back on the lobby, its search bar names the player.
        rule.onNode(hasText("J. Tatum") and isNotEnabled()).assertExists()
        // Another player's card is gone, so the lobby shows only the searched player.
        rule.onNodeWithText("L. James").assertDoesNotExist()
        screenshot(rule.activity, "lobby-searched-tatum.png")
    }
}
