package com.jalvolia.minotia.pickexperience.ui.submissionlayover

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LoadPickExperienceAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipEntryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipQueryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickableSelectionClicked
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.jalvolia.minotia.stubs.BackendStandIn
import com.minotia.model.ContestEntry
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.Intent

/** The success layover after an entry placed through the home's store against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class SubmissionLayoverTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val composeRule = createComposeRule()

    @After
    fun tearDown() = backend.close()

    @Test
    fun `reuse picks closes the layover and keeps the entered picks for the pick slip`() {
        val viewModel = placedEntry()
        composeRule.setContent { SubmissionLayover(viewModel, {}, {}, {}) }

        composeRule.onNodeWithText("Entry submitted").assertExists()
        composeRule.onNodeWithText("Reuse Picks").performClick()
        composeRule.waitForIdle()

        val state = viewModel.store.state
        assertFalse(state.isSubmissionSuccessfulOverlayDisplayed)
        assertTrue(state.allReusePicksSelected)
        assertEquals(2, state.lineupState2.selections.size)
        assertEquals(SubmitStatus.NOT_SUBMITTED, state.pickSlip.submitStatus)
    }

    @Test
    fun `make picks clears the slip and goes back to the lobby`() {
        val viewModel = placedEntry()
        var backToLobby = false
        composeRule.setContent { SubmissionLayover(viewModel, {}, { backToLobby = true }, {}) }

        composeRule.onNodeWithText("Make Picks").performClick()
        composeRule.waitForIdle()

        assertTrue(backToLobby)
        assertFalse(viewModel.store.state.isSubmissionSuccessfulOverlayDisplayed)
        assertTrue(viewModel.store.state.lineupState2.selections.isEmpty())
    }

    @Test
    fun `sharing opens the share-entry dialog, which hands the entry to the share sheet and closes`() {
        val viewModel = placedEntry()
        composeRule.setContent { SubmissionLayover(viewModel, {}, {}, {}) }

        composeRule.onNodeWithText("Share").performClick()
        composeRule.onNodeWithText("Share entry").performClick()
        composeRule.waitForIdle()

        val shared = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, shared?.action)
        assertFalse(viewModel.store.state.pickSlip.shareEntryDialog.isVisible)
    }

    /** Two picks chosen on the home, proposed and entered for 10: the layover is up. */
    private fun placedEntry(): PickExperienceViewModel {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // After the start, so that MainActivity stays on its location primer (the layover is drawn here alone).
        EntryLocationCheck.signInWithLocation()
        val viewModel = ViewModelProvider(activity)[PickExperienceViewModel::class.java]
        val store = viewModel.store
        store.dispatch(LoadPickExperienceAction)
        awaitState { store.state.pickSelection.pickables.isNotEmpty() }
        listOf(9001, 9002).forEach { id ->
            val board = store.state.pickSelection
            val market = board.activeMarkets.getValue(id).first()
            store.dispatch(PickableSelectionClicked(board.pickables.getValue(id), market, board.marketCategories.values.first(), market.activeSelections.first()))
        }
        val selectionIds = store.state.lineupState2.selections.values.map { it.selection.pickableMarketSelectionId }
        store.dispatch(PickSlipQueryAction(101, BigDecimal.TEN, pickableIds = selectionIds))
        awaitState { store.state.pickSlip.submitStatus == SubmitStatus.CONTEST_BREAKDOWN }
        val pickSlip = store.state.pickSlip
        store.dispatch(PickSlipEntryAction(101, pickSlip.contestGroupId, BigDecimal.TEN, pickSlip.contests.keys.map { ContestEntry(id = it) }, selectionIds.toSet()))
        awaitState { store.state.isSubmissionSuccessfulOverlayDisplayed }
        return viewModel
    }

    private fun awaitState(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            EntryLocationCheck.locateDevice()
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertTrue("state not reached", condition())
    }
}
