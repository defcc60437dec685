/*
 * Checks the sheet shown when a submitted two-pick lineup is refused as correlated, and that its
 * remove button clears that set of picks. Before launch, the outer rule calls
 * EntryLocationCheck.signInWithLocation. Both picks are made by dispatching
 * PickableSelectionClicked straight to the store. The review and submit then go through the UI.
 * Success is judged from the store's lineup and pick slip state and from the sheet leaving the
 * semantics tree.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickableSelectionClicked
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The review's lineup-correlation sheet in MainActivity's NavHost, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
class LineupCorrelationBottomSheetTest {
    /**
     * The URL property is set in the initializer, before the compose rule launches MainActivity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The sign-in runs in the outer rule, so it happens before the activity starts.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            EntryLocationCheck.signInWithLocation()
        }
    }).around(compose)

    @After
    fun tearDown() = backend.close()

    /** An icon-only button of the sheet (its close and its remove-this-set buttons). */
    private val sheetIconButton = SemanticsMatcher("icon-only button") {
        it.config.getOrNull(SemanticsProperties.Role) == Role.Button &&
            it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty()
    } and hasAnyAncestor(isDialog())

    @Test
    fun `a proposal refused as correlated shows the sheet, whose remove takes that set of picks out`() {
        val store = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java].store
        // The board is read below, so the test waits until pickables have loaded.
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); store.state.pickSelection.pickables.isNotEmpty() }
        // Two players of one team.
        listOf(9002, 9003).forEach { id ->
            val board = store.state.pickSelection
            // getValue throws if the id has no markets entry. The first market, the first market
            // category and the market's first active selection form the pick.
            val market = board.activeMarkets.getValue(id).first()
            // The board is re-read on every loop pass, so the second dispatch builds on the state
            // left by the first.
            store.dispatch(PickableSelectionClicked(board.pickables.getValue(id), market, board.marketCategories.values.first(), market.activeSelections.first()))
        }
        // Both dispatched picks must land before the review's "2 Picks" button is tapped.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); store.state.lineupState2.selections.size == 2 }
        compose.onNodeWithText("2 Picks").performClick()
        // "Clear picks" appearing shows the review is open.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Clear picks").fetchSemanticsNodes().isNotEmpty() }
        // The escaped dollar keeps the button label a literal string, not a template.
        compose.onNodeWithText("Continue with \$10").performClick()

        // The refusal's title confirms the correlated sheet opened after submitting.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Identical bets not allowed").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Picks on players of one team can't be combined").assertExists()
        // The close button, then the one set's remove button.
        compose.onAllNodes(sheetIconButton)[1].performClick()

        // Removing the only set leaves no selections at all.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); store.state.lineupState2.selections.isEmpty() }
        // The refused proposal leaves the pick slip not submitted.
        assertEquals(SubmitStatus.NOT_SUBMITTED, store.state.pickSlip.submitStatus)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Identical bets not allowed").fetchSemanticsNodes().isEmpty() }
    }
}
