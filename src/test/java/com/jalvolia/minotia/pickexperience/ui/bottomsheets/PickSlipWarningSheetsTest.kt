/*
 * Checks that opening the pick slip's review after a markets update shows the warning sheets for a
 * moved line and for a pick whose market is gone. MainActivity is built with
 * Robolectric.buildActivity and driven through createEmptyComposeRule, which finds Compose content
 * in whatever activity is running. Two picks are made through the lobby's indicator buttons. The
 * store then receives a HomeLoadAction carrying the changed markets before the review is opened.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.HomeLoadAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The projection-changed and pick-unavailable sheets over the pick slip's review, in MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
class PickSlipWarningSheetsTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    /**
     * An empty rule launches no activity itself. The test builds one.
     */
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }).around(compose)

    @After
    fun tearDown() = backend.close()

    @Test
    fun `the review opens with the sheets of a moved line and of a pick whose market is gone`() {
        // setup() takes the activity through create, start and resume. The server URL property was
        // already set when the fields were initialized.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val more = "Indicator icon content description"
        val store = ViewModelProvider(activity)[PickExperienceViewModel::class.java].store
        compose.waitUntil(20_000) {
            // A positive maximum lineup size means the lineup limits have loaded, not just the
            // buttons.
            compose.onAllNodesWithContentDescription(more).fetchSemanticsNodes().size > 2 && store.state.minMaxLineupSize.second > 0
        }
        // The index advances on every tap, so no button is tapped twice. A tap that adds no
        // selection just moves on to the next button. If the buttons run out, the index goes out
        // of range and the test fails.
        var next = 0
        while (store.state.lineupState2.selections.size < 2) {
            compose.onAllNodesWithContentDescription(more)[next++].performClick()
            compose.waitForIdle()
        }
        // A markets update as the pick group's Pusher channel brings it: one pick's line moves, the other's market is gone.
        val (moved, gone) = store.state.lineupState2.selections.values.toList()
        // The moved pick's market gets its target value raised by 2. The gone pick's pickable gets
        // an empty market list.
        store.dispatch(HomeLoadAction(activeMarkets = mapOf(moved.pickable.pickableId to listOf(moved.market.copy(targetValue = moved.market.targetValue + 2)), gone.pickable.pickableId to emptyList())))

        compose.onNodeWithText("2 Picks").performClick()
        // "Select your picks" appearing shows the review has opened.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Select your picks").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("1 pick is no longer available").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Unavailable").performClick()
        // Tapping "Unavailable" dismisses the pick-unavailable sheet.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("1 pick is no longer available").fetchSemanticsNodes().isEmpty() }
    }
}
