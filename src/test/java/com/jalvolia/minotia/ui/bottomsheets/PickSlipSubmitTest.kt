package com.jalvolia.minotia.ui.bottomsheets

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.APWebViewActivity
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipEntryAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipQueryAction
import com.jalvolia.minotia.di.BackendUrlSetting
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

/** The pick slip's submit sheet over the home of MainActivity's NavHost, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
class PickSlipSubmitTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()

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
    fun `the submit sheet signs in first, and shows an entry over the balance as insufficient funds`() {
        val more = "Indicator icon content description"
        val store = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java].store
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription(more).fetchSemanticsNodes().size > 2 }
        compose.onAllNodesWithContentDescription(more)[0].performClick()
        compose.onAllNodesWithContentDescription(more)[2].performClick()
        compose.waitUntil(10_000) { store.state.lineupState2.selections.size == 2 }
        // The pick tracker opens the review; the proposal's contests (as its continue asks for them) open the submit sheet.
        compose.onNodeWithText("2 Picks").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Clear picks").fetchSemanticsNodes().isNotEmpty() }
        val selectionIds = store.state.lineupState2.selections.values.map { it.selection.pickableMarketSelectionId }
        store.dispatch(PickSlipQueryAction(store.state.pickGroupId, BigDecimal.TEN, pickableIds = selectionIds))

        // The sheet shows the picks and the proposed entry; signed out, its submit opens the sign-in page.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Submit \$10 entry").fetchSemanticsNodes().isNotEmpty() }
        store.state.lineupState2.selections.values.forEach {
            compose.waitUntil(5_000) { compose.onAllNodesWithText(it.pickable.firstPickableEntity.displayName).fetchSemanticsNodes().isNotEmpty() }
        }
        compose.onNodeWithText("Submit \$10 entry").performClick()
        compose.waitForIdle()
        val signIn = shadowOf(compose.activity).nextStartedActivityForResult ?: error("no sign-in page")
        assertEquals(APWebViewActivity::class.java.name, signIn.intent.component?.className)

        // Signed in, an entry over what the account holds comes back refused: the insufficient-funds
        // dialog, whose revise-entry goes back to the review.
        EntryLocationCheck.signInWithLocation()
        val pickSlip = store.state.pickSlip
        store.dispatch(PickSlipEntryAction(store.state.pickGroupId, pickSlip.contestGroupId, BigDecimal(1000), pickSlip.contests.keys.map { ContestEntry(id = it) }, selectionIds.toSet()))
        compose.waitUntil(20_000) { EntryLocationCheck.locateDevice(); compose.onAllNodesWithText("Insufficient funds revise entry").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Insufficient funds revise entry").performClick()
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("Submit \$10 entry").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("Clear picks").fetchSemanticsNodes().isNotEmpty()
        }
        assertEquals(null, store.state.bottomSheet)
        assertEquals(SubmitStatus.NOT_SUBMITTED, store.state.pickSlip.submitStatus)
    }
}
