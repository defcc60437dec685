package com.jalvolia.minotia.pickexperience.ui.pickslip

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.jalvolia.accountplatform.APWebViewActivity
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LoadPickExperienceAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipEntryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipQueryAction
import com.minotia.model.ContestEntry
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickableSelectionClicked
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.jalvolia.minotia.stubs.BackendStandIn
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The pick slip sheet on the home's store (MainActivity's view model) against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class PickSlipSheetTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() = backend.close()

    @Test
    fun `the review lists the picks made on the home and removes one`() {
        val viewModel = homeWithTwoPicks()
        composeRule.setContent { PickSlipSheet(viewModel) {} }

        composeRule.onAllNodesWithText("✕")[0].performClick()
        composeRule.waitForIdle()

        assertEquals(1, viewModel.store.state.lineupState2.selections.size)
    }

    @Test
    fun `a signed-out user continuing signs in first through the account platform`() {
        val viewModel = homeWithTwoPicks()
        composeRule.setContent { PickSlipSheet(viewModel) {} }

        composeRule.onNodeWithText("Log in to continue").performClick()
        composeRule.waitForIdle()

        val started = shadowOf(composeRule.activity).nextStartedActivityForResult?.intent
        assertEquals(APWebViewActivity::class.java.name, started?.component?.className)
    }

    @Test
    fun `the contest breakdown's submit places the entry and closes the sheet`() {
        val viewModel = homeWithTwoPicks()
        var closed = false
        composeRule.setContent { PickSlipSheet(viewModel) { closed = true } }
        val store = viewModel.store
        store.dispatch(PickSlipQueryAction(101, BigDecimal.TEN, pickableIds = store.state.lineupState2.selections.values.map { it.selection.pickableMarketSelectionId }))
        awaitState { store.state.pickSlip.submitStatus == SubmitStatus.CONTEST_BREAKDOWN }

        composeRule.onNodeWithText("3001").assertExists()
        composeRule.onNodeWithText("Submit", substring = true).performClick()
        awaitState { store.state.pickSlip.submitStatus == SubmitStatus.SUCCESS }
        composeRule.waitForIdle()

        assertTrue(closed)
        assertTrue(store.state.isSubmissionSuccessfulOverlayDisplayed)
    }

    @Test
    fun `an entry over the balance shows the insufficient-funds dialog, and revising it closes the sheet`() {
        val viewModel = homeWithTwoPicks()
        var closed = false
        composeRule.setContent { PickSlipSheet(viewModel) { closed = true } }
        val store = viewModel.store
        val selectionIds = store.state.lineupState2.selections.values.map { it.selection.pickableMarketSelectionId }
        store.dispatch(PickSlipQueryAction(101, BigDecimal.TEN, pickableIds = selectionIds))
        awaitState { store.state.pickSlip.submitStatus == SubmitStatus.CONTEST_BREAKDOWN }
        val pickSlip = store.state.pickSlip
        store.dispatch(PickSlipEntryAction(101, pickSlip.contestGroupId, BigDecimal(1000), pickSlip.contests.keys.map { ContestEntry(id = it) }, selectionIds.toSet()))
        awaitState { store.state.bottomSheet != null }
        composeRule.onNodeWithText("Insufficient funds title").assertExists()
        assertFalse(closed)
        composeRule.onNodeWithText("Insufficient funds revise entry").performClick()
        composeRule.waitForIdle()

        assertTrue(closed)
    }

    /** The home loaded from the back end, with More taken on the first market of two players. */
    private fun homeWithTwoPicks(): PickExperienceViewModel {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[PickExperienceViewModel::class.java]
        val store = viewModel.store
        store.dispatch(LoadPickExperienceAction)
        awaitState { store.state.pickSelection.pickables.isNotEmpty() }
        listOf(9001, 9002).forEach { id ->
            val board = store.state.pickSelection
            val market = board.activeMarkets.getValue(id).first()
            store.dispatch(PickableSelectionClicked(board.pickables.getValue(id), market, board.marketCategories.values.first(), market.activeSelections.first()))
        }
        return viewModel
    }

    private fun awaitState(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertTrue("state not reached", condition())
    }
}
