package com.jalvolia.minotia.pickexperience.ui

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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * The lobby's league and market pills, tapped in MainActivity's home route against the back-end
 * stand-in's NBA (Points: J. Tatum, L. James; Rebounds: A. Davis) and NFL pick groups.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PickExperienceFilterPillsTest {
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

    @Test
    fun `a market pill and then a league pill change the pickables the lobby shows`() {
        val viewModel = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java]
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Indicator icon content description").fetchSemanticsNodes().isNotEmpty() }
        waitForText("Rebounds")

        compose.onAllNodesWithText("Rebounds")[0].performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("J. Tatum").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("A. Davis").assertExists()
        compose.onNodeWithText("L. James").assertDoesNotExist()

        compose.onAllNodesWithText("NFL")[0].performClick()
        waitForText("P. Mahomes")
        compose.onNodeWithText("J. Allen").assertExists()
        compose.onNodeWithText("A. Davis").assertDoesNotExist()
        assertEquals("NFL", viewModel.store.state.selectedLeagueKey)
        assertEquals(201, viewModel.store.state.pickGroupId)
    }

    @Test
    fun `the icons row's glossary icon opens the glossary sheet over the lobby`() {
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Info Key Icon").fetchSemanticsNodes().isNotEmpty() }

        compose.onAllNodesWithContentDescription("Info Key Icon")[0].performClick()
        waitForText("Glossary dropdown menu")

        // Its how-to-play row closes it.
        compose.onNodeWithText("Glossary dropdown menu").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Glossary dropdown menu").fetchSemanticsNodes().isEmpty() }
        compose.onAllNodesWithText("J. Tatum")[0].assertExists()
    }
}
