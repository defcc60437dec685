/*
 * Opens the filters sheet from the lobby in MainActivity under Robolectric against BackendStandIn
 * and checks the view model's store. Choosing a team should narrow filteredPickables, and the ALL
 * matchup button should bring back the original list. Sheet buttons are found by text together
 * with the Button role, because pickable cells show the same team abbreviations.
 */
package com.jalvolia.minotia.pickexperience.ui

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The lobby's filters sheet, opened from the icons row in MainActivity's home route against the
 * back-end stand-in's NBA pick group (BOS: J. Tatum; LAL: L. James, A. Davis; one matchup, BOS @ LAL).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PickExperienceFiltersSheetTest {
    /**
     * Starts the server and publishes its URL before the compose rule launches the activity.
     */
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

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** The sheet's button [text] (the pickable cells show team abbreviations too). */
    private fun sheetButton(text: String) =
        compose.onNode(hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))

    @Test
    fun `the filters sheet's team narrows the lobby's pickables and its ALL matchup restores them`() {
        val viewModel = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java]
        waitForText("A. Davis")
        // Captured after the load, so the ALL check compares against the full list in its original
        // order.
        val all = viewModel.store.state.pickSelection.filteredPickables

        compose.onNodeWithContentDescription("Filters Icon").performClick()
        waitForText("BOS @ LAL")
        sheetButton("BOS").performClick()
        // With only BOS chosen, just pickable 9001 should remain; idling the looper on each poll
        // lets the queued store work run.
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.pickSelection.filteredPickables == listOf(9001) }

        sheetButton("ALL").performClick()
        // List equality needs the same ids in the same order, so ALL must restore the order as
        // well as the members.
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.pickSelection.filteredPickables == all }
    }
}
