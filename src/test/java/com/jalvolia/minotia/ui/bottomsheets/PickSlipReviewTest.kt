package com.jalvolia.minotia.ui.bottomsheets

import android.Manifest
import android.app.Application
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.screenshot
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The pick slip's review sheet over the home of MainActivity, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
class PickSlipReviewTest {
    /**
     * Started, with its URL published, before any activity is built.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    /**
     * An empty compose rule, since each test builds its own activity and the rule only queries
     * what it shows.
     */
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // Grants fine location before the activity starts, so no permission prompt interrupts
            // the lobby.
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }).around(compose)

    @After
    fun tearDown() = backend.close()

    /** An icon-only button: the pick rows' remove button (its Close icon has no description). */
    private val removeButton = SemanticsMatcher("icon-only button") {
        // A button with neither text nor content description; the lobby may hold such buttons too,
        // hence the count taken before the sheet opens.
        it.config.getOrNull(SemanticsProperties.Role) == Role.Button &&
            it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() &&
            it.config.getOrNull(SemanticsProperties.ContentDescription).isNullOrEmpty()
    }

    @Test
    fun `the review sheet shows the home's picks with the entry and its winnings, and removes a pick`() {
        // Opened the way the app opens (and left open: closing it under the compose rule does not finish).
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val more = "Indicator icon content description"
        val store = ViewModelProvider(activity)[PickExperienceViewModel::class.java].store
        // The lobby has loaded its picks and the lineup limits.
        compose.waitUntil(20_000) {
            // Three or more indicators and a non-zero maximum lineup size mean that both the
            // pickables and the lineup limits have arrived.
            compose.onAllNodesWithContentDescription(more).fetchSemanticsNodes().size > 2 && store.state.minMaxLineupSize.second > 0
        }
        compose.onAllNodesWithContentDescription(more)[0].performClick()
        // Idling the main looper on each poll lets the store's update land before the size is
        // read.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); store.state.lineupState2.selections.size == 1 }
        // The next selection of another pickable (one of the same pickable switches the pick).
        var next = 1
        // Starts from the second indicator and keeps tapping until a second selection exists.
        while (store.state.lineupState2.selections.size < 2) {
            compose.onAllNodesWithContentDescription(more)[next++].performClick()
            compose.waitForIdle()
        }
        // Baseline, so the sheet's own buttons can be counted as the excess.
        val buttonsOnHome = compose.onAllNodes(removeButton).fetchSemanticsNodes().size

        // The home's pick tracker opens the sheet by its route.
        compose.onNodeWithText("2 Picks").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Clear picks").fetchSemanticsNodes().isNotEmpty() }
        listOf("Entry", "To win").forEach { compose.waitUntil(5_000) { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() } }
        val names = store.state.lineupState2.selections.values.map { it.pickable.firstPickableEntity.displayName }
        // Each picked name shows at least twice, once on the lobby and once in the sheet.
        names.forEach { name -> assertEquals(true, compose.onAllNodesWithText(name).fetchSemanticsNodes().size >= 2) }

        // The sheet adds one per pick row, then its add-a-pick button.
        val buttons = compose.onAllNodes(removeButton)
        // Two pick rows plus the add-a-pick button make three more than the home had.
        assertEquals(buttonsOnHome + 3, buttons.fetchSemanticsNodes().size)
        // Relies on the sheet's buttons following the home's in node order, so the first one past
        // the home's count is the first pick row's remove button; the wait then expects one
        // selection left.
        buttons[buttonsOnHome].performClick()
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); store.state.lineupState2.selections.size == 1 }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `the review of a lineup from one team warns in words that the picks must come from more teams`() {
        // The NBA pick group asks for two teams; L. James and A. Davis both play for LAL.
        backend.seed.getAsJsonObject("pickablesByPickGroup").getAsJsonObject("101")
            .getAsJsonObject("userLineupRequirements").addProperty("minimumDistinctTeamCount", 2)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val more = "Indicator icon content description"
        val store = ViewModelProvider(activity)[PickExperienceViewModel::class.java].store
        compose.waitUntil(20_000) {
            compose.onAllNodesWithContentDescription(more).fetchSemanticsNodes().size > 2 && store.state.minMaxLineupSize.second > 0
        }
        // L. James's indicator is the one nearest to his name; A. Davis's is the only one that the Rebounds pill leaves.
        val james = compose.onNodeWithText("L. James").fetchSemanticsNode().boundsInRoot.center
        val indicators = compose.onAllNodesWithContentDescription(more)
        // Taps the indicator whose centre lies closest to the centre of that player's name text.
        indicators[indicators.fetchSemanticsNodes().indices.minBy { (indicators[it].fetchSemanticsNode().boundsInRoot.center - james).getDistance() }].performClick()
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); store.state.lineupState2.selections.size == 1 }
        compose.onAllNodesWithText("Rebounds")[0].performClick()
        // The first player's name disappearing shows that the Rebounds filter has been applied.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("J. Tatum").fetchSemanticsNodes().isEmpty() }
        compose.onAllNodesWithContentDescription(more)[0].performClick()
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); store.state.lineupState2.selections.size == 2 }

        compose.onNodeWithText("2 Picks").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Clear picks").fetchSemanticsNodes().isNotEmpty() }
        // The warning can arrive after the sheet opens, so it gets its own wait.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Picks must come from more teams").fetchSemanticsNodes().isNotEmpty() }
        // The sheet drawn up shows the warning under its picks.
        compose.onAllNodes(isRoot())[0].performTouchInput { swipeUp(startY = bottom - 20f, endY = top + 20f) }
        compose.waitForIdle()
        screenshot(activity, "pick-slip-review-one-team.png")
    }
}
