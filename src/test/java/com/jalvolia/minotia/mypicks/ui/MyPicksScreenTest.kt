/*
 * Renders MyPicksScreen directly in MainActivity with the activity's own MyPicksViewModel, against
 * a BackendStandIn server. The test taps the Live tab and checks both what the UI lists and the
 * store state behind it. createAndroidComposeRule launches the activity before the test body runs,
 * and setContent then replaces the activity's content with the screen alone.
 */
package com.jalvolia.minotia.mypicks.ui

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyPicksScreenTest {
    /**
     * The property is set while the test instance is built, which happens before the rule launches
     * MainActivity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = backend.close()

    @Test
    fun `tapping the Live tab selects it and lists its lineups from the back end`() {
        // The provider is keyed on the activity, so the screen set below and the assertions share
        // one view model.
        val viewModel = ViewModelProvider(composeRule.activity)[MyPicksViewModel::class.java]
        composeRule.activity.setContent { MyPicksScreen(viewModel) }

        composeRule.onNodeWithText("Live").performClick()
        // The live tab's lineups and its live summary load side by side.
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodesWithText("J. Tatum").fetchSemanticsNodes().isNotEmpty() &&
                viewModel.store.state.liveLineupsCount > 0
        }

        assertEquals(MyPicksTab.LIVE, viewModel.store.state.selectedTab)
        // userLineups is a map keyed by lineup key; getValue throws when the key is absent, so
        // this also checks the lineup arrived under that key with two pickables.
        assertEquals(2, viewModel.store.state.lineupsState.live.userLineups.getValue("lineup-live-1").lineupPickables.size)
        assertEquals(1, viewModel.store.state.liveLineupsCount)
    }
}
