/*
 * Checks the pick group sheet over the home route. It is opened by navigating to home with a
 * sheetRoute argument, or by the header's down-arrow icon. Choosing group 201 in it loads that
 * group's pickables, and back closes it. Both tests first wait for the store's game selector to
 * hold a competition button for 201. The sheet row's text is built from that button's minStartTime
 * with DateFormatUtils.format, so no date is hard-coded. Server and permission setup match the
 * other lobby tests.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.common.util.DateFormatUtils
import com.jalvolia.minotia.screenshot
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The pick group sheet over MainActivity's home route, against the back-end stand-in: its pick
 * groups 101 (the lobby's) and 201 share a game type.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PickGroupSheetTest {
    /**
     * Set in the initializer, so the URL is in place before the activity rule launches
     * MainActivity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The permission is granted before the compose rule starts MainActivity.
     */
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
    fun `choosing another pick group in the sheet loads its pickables into the lobby`() {
        val viewModel = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java]
        // getValue(201) below throws if the button is missing, so the test waits for it here.
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.gameSelector.competitionButtons[201] != null }
        waitForText("J. Tatum")

        // Navigation runs on the UI thread. PermissionsNav to "home" with sheetRoute set to
        // PICK_GROUP_SHEET_ROUTE shows the sheet over home.
        compose.runOnUiThread {
            compose.activity.navigationManager.navigate(PermissionsNav("home", arguments = mapOf("sheetRoute" to PICK_GROUP_SHEET_ROUTE)))
        }
        // The row label is formatted the same way the app formats it, from group 201's earliest
        // start time.
        val otherGroup = DateFormatUtils.format(viewModel.store.state.gameSelector.competitionButtons.getValue(201).minStartTime)
        waitForText(otherGroup)
        compose.onNodeWithText(otherGroup).performClick()

        // Choosing the row switches the store's pick group to 201.
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.pickGroupId == 201 }
        // The lobby then shows group 201's pickables.
        waitForText("P. Mahomes")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `back closes the pick group sheet, the bottom bar comes back, and the filters icon then opens its sheet`() {
        val viewModel = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java]
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.gameSelector.competitionButtons[201] != null }
        waitForText("J. Tatum")
        // The first down-arrow icon opens the same sheet.
        compose.onAllNodesWithContentDescription("White Down Arrow")[0].performClick()
        val otherGroup = DateFormatUtils.format(viewModel.store.state.gameSelector.competitionButtons.getValue(201).minStartTime)
        waitForText(otherGroup)

        // Back goes through the activity's dispatcher on the UI thread, as a hardware back would.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        // The sheet is gone when its row text disappears. The bottom bar is back when a selectable
        // "My Picks" tab exists.
        compose.waitUntil(20_000) {
            compose.onAllNodesWithText(otherGroup).fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodes(isSelectable() and hasText("My Picks")).fetchSemanticsNodes().isNotEmpty()
        }
        screenshot(compose.activity, "pick-group-sheet-back.png")

        // After the pick group sheet closes, the filters icon must still open its own sheet, which
        // lists the game.
        compose.onNodeWithContentDescription("Filters Icon").performClick()
        waitForText("BOS @ LAL")
        screenshot(compose.activity, "pick-group-sheet-back-filters.png")
    }
}
