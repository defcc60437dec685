package com.jalvolia.minotia.pickexperience.ui.submissionlayover

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipEntryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipQueryAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.jalvolia.minotia.stubs.BackendStandIn
import com.minotia.model.ContestEntry
import java.math.BigDecimal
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

/** The success layover on the home route of MainActivity's NavHost, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SubmissionLayoverFlowTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            EntryLocationCheck.signInWithLocation()
        }
    }).around(compose)

    @After
    fun tearDown() = backend.close()

    @Test
    fun `an entry placed from the lobby shows the layover, whose reuse picks keeps the picks`() {
        val selectionIds = placeEntry()
        val store = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java].store
        compose.onNodeWithText("Reuse Picks").performClick()

        compose.waitUntil(10_000) { compose.onAllNodesWithText("Entry submitted").fetchSemanticsNodes().isEmpty() }
        assertEquals(selectionIds.toSet(), store.state.lineupState2.selections.values.map { it.selection.pickableMarketSelectionId }.toSet())
    }

    @Test
    fun `the first entry's layover leads on to the notification primer, and after its answer the next entry's does not`() {
        placeEntry()
        compose.onNodeWithText("Make Picks").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Not now").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Not now").performClick()
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

        placeEntry()
        compose.onNodeWithText("Make Picks").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Entry submitted").fetchSemanticsNodes().isEmpty() }
        compose.waitForIdle()
        compose.onNodeWithText("Not now").assertDoesNotExist()
    }

    /** Two pickables tapped More on the lobby, proposed and entered for 10: the layover is up. */
    private fun placeEntry(): List<Int> {
        val more = "Indicator icon content description"
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription(more).fetchSemanticsNodes().size > 2 }
        compose.onAllNodesWithContentDescription(more)[0].performClick()
        compose.onAllNodesWithContentDescription(more)[2].performClick()
        compose.waitForIdle()
        val store = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java].store
        val selectionIds = store.state.lineupState2.selections.values.map { it.selection.pickableMarketSelectionId }
        store.dispatch(PickSlipQueryAction(store.state.pickGroupId, BigDecimal.TEN, pickableIds = selectionIds))
        compose.waitUntil(30_000) { store.state.pickSlip.submitStatus == SubmitStatus.CONTEST_BREAKDOWN }
        val pickSlip = store.state.pickSlip
        store.dispatch(PickSlipEntryAction(store.state.pickGroupId, pickSlip.contestGroupId, BigDecimal.TEN, pickSlip.contests.keys.map { ContestEntry(id = it) }, selectionIds.toSet()))
        compose.waitUntil(30_000) { EntryLocationCheck.locateDevice(); compose.onAllNodesWithText("Entry submitted").fetchSemanticsNodes().isNotEmpty() }
        return selectionIds
    }
}
