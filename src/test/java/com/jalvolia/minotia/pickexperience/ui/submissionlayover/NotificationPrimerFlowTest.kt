/*
 * Checks when the notification primer pops up. It appears on first arrival at the lobby and again
 * after the first entry's Make Picks, but not after it has been answered "Not now". Before launch,
 * the outer rule signs in with the primer left unanswered and stores forced onboarding as done.
 * The test reads the view model's store and pickExperienceSystem to confirm that the lineup is
 * cleared and that no further pop is due.
 */
package com.jalvolia.minotia.pickexperience.ui.submissionlayover

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.common.datastore.UserActionsDataStoreImpl
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.screenshot
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A new user's notification primer (stored answers on a fresh install), from MainActivity against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationPrimerFlowTest {
    /**
     * The URL property is set during field initialization, before the activity rule launches
     * MainActivity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // Passing primerAnswered = false leaves the primer unanswered, so it is due on
            // arrival.
            EntryLocationCheck.signInWithLocation(primerAnswered = false)
            // An onboarded user: the primer's answer leads back to the lobby, not to the forced onboarding.
            runBlocking { UserActionsDataStoreImpl(ApplicationProvider.getApplicationContext()).userCompletedForcedOnboarding() }
        }
    }).around(compose)

    @After
    fun tearDown() = backend.close()

    @Test
    fun `the primer pops on the lobby once when the user comes, unanswered again after the first entry's make picks, and "Not now" closes it onto the lobby for good`() {
        // First pop: the primer shows on arrival.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Not now").fetchSemanticsNodes().isNotEmpty() }
        // Back dismisses it without storing an answer, so it is still due later.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

        // Back on the lobby it does not pop again: the entry is placed from it.
        compose.placeEntry()
        compose.onNodeWithText("Make Picks").performClick()
        // Make Picks leaves the store's lineup empty.
        assertTrue(ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java].store.state.lineupState2.selections.isEmpty())
        // Second pop: the unanswered primer shows again after the first entry.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Not now").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Not now").performClick()
        // The answer closes the primer onto the lobby, and the stored answer keeps it from popping after a restart.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Not now").fetchSemanticsNodes().isEmpty() }
        // The lobby is back when more than one "More" label is present.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("More").fetchSemanticsNodes().size > 1 }
        screenshot(compose.activity, "primer-not-now-lobby.png")
        // Once answered, the system reports that no pop is due.
        assertFalse(ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java].pickExperienceSystem.shouldPopNotificationPrimer())

        compose.placeEntry()
        compose.onNodeWithText("Make Picks").performClick()
        // After the second entry, the test waits for the submission text to clear and for the UI
        // to idle before asserting that the primer stays away.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Entry submitted").fetchSemanticsNodes().isEmpty() }
        compose.waitForIdle()
        compose.onNodeWithText("Not now").assertDoesNotExist()
    }
}
