/*
 * Exercises the lobby's filter controls in MainActivity under Robolectric against BackendStandIn.
 * The tests tap the market and league pills, the info icon, the pick-group arrow and the fill-rate
 * icon, then check the drawn nodes and the view model's store state. Once per class, a setup
 * copies the server remote-config file into a temp file with RemainingPlayConfig enabled and
 * points the app at it through a system property before any activity starts; teardown removes both
 * after the last test. The fill-rate test renders natively, draws the window into a bitmap and
 * measures the luminance under each text for contrast and banding.
 */
package com.jalvolia.minotia.pickexperience.ui

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Canvas
import androidx.compose.ui.test.assertHeightIsAtLeast
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.screenshot
import com.jalvolia.minotia.common.util.DateFormatUtils
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.io.File
import org.robolectric.shadows.ShadowLooper

/**
 * The lobby's league pills, icons row and market pills, tapped in MainActivity's home route against
 * the back-end stand-in's NBA (Points: J. Tatum, L. James; Rebounds: A. Davis) and NFL pick groups.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PickExperienceFilterPillsTest {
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

    companion object {
        /** The remote config's server file with remaining play on, which shows the icons row's fill-rate icon. */
        private val remoteConfig = File.createTempFile("remote-config", ".json")

        @BeforeClass
        @JvmStatic
        fun remainingPlayOn() {
            // Tries the module-relative path first and then one level up, since the tests may run
            // from either directory. first throws NoSuchElementException if neither file exists.
            val server = listOf("stubs/remoteconfig/server.json", "../stubs/remoteconfig/server.json").map(::File).first { it.exists() }
            // Drops the object's final closing brace and appends a new member whose value is
            // itself a JSON string, which is why its quotes are escaped. This only works if the
            // trimmed file ends with the top-level closing brace.
            remoteConfig.writeText(server.readText().trim().removeSuffix("}") + ", \"RemainingPlayConfig\": \"{\\\"isEnabled\\\":true}\"}")
            // Must be set before MainActivity is created so the app reads this file rather than
            // its default config.
            System.setProperty("minotia.remoteconfig.file", remoteConfig.path)
        }

        @AfterClass
        @JvmStatic
        fun remainingPlayOff() {
            // Clears the property before deleting the file, so nothing later in the run points at
            // a removed path.
            System.clearProperty("minotia.remoteconfig.file")
            remoteConfig.delete()
        }
    }

    /**
     * Polls for up to 30 seconds until at least one node shows the text.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `the market pills and then the league pills change the pickables the lobby shows`() {
        val viewModel = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java]
        waitForText("A. Davis")

        // Index 0 takes the first match, because onNodeWithText would fail if the pill text
        // appeared on more than one node.
        compose.onAllNodesWithText("Rebounds")[0].performClick()
        // Waiting for a Points-only player to vanish confirms the market filter applied before the
        // existence checks.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("J. Tatum").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("A. Davis").assertExists()
        compose.onNodeWithText("L. James").assertDoesNotExist()

        // Again index 0, since the league text can appear on more than one node.
        compose.onAllNodesWithText("NFL")[0].performClick()
        waitForText("P. Mahomes")
        compose.onNodeWithText("J. Allen").assertExists()
        compose.onNodeWithText("A. Davis").assertDoesNotExist()
        // Switching league also moves the store to that league's pick group, 201.
        assertEquals("NFL", viewModel.store.state.selectedLeagueKey)
        assertEquals(201, viewModel.store.state.pickGroupId)
    }

    @Test
    fun `the icons row opens the glossary sheet and the pick group sheet over the lobby`() {
        val viewModel = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java]
        // Waits for NFL group 201's button, because the later check reads its start time from the
        // store.
        compose.waitUntil(30_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.gameSelector.competitionButtons[201] != null }
        waitForText("J. Tatum")

        compose.onNodeWithContentDescription("Info Key Icon").performClick()
        waitForText("How to play")
        // Its how-to-play row closes it.
        compose.onNodeWithText("How to play").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("How to play").fetchSemanticsNodes().isEmpty() }

        // The pick group button lists the league's pick groups.
        compose.onNodeWithContentDescription("White Down Arrow").performClick()
        // The sheet is expected to show group 201's start time formatted by DateFormatUtils, so
        // finding that text shows the sheet lists that group.
        waitForText(DateFormatUtils.format(viewModel.store.state.gameSelector.competitionButtons.getValue(201).minStartTime))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `the icons row's fill-rate icon loads the lobby pick group's remaining play into the fill-rate sheet`() {
        val viewModel = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java]
        // Waits until the lobby is on group 101 and the view model's environment reports the
        // remaining-play feature as enabled.
        compose.waitUntil(30_000) { ShadowLooper.idleMainLooper(); viewModel.store.state.pickGroupId == 101 && viewModel.environment.remainingPlayFeature().isEnabled }
        // The row reads the flag as it composes: the lobby composed again (the screen turned) reads it in.
        compose.activityRule.scenario.recreate()
        // After the recreate, the fill-rate icon appears only if the row now reads the enabled
        // flag.
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("Contest Fill Rate").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithContentDescription("Contest Fill Rate").performClick()
        waitForText("2-Pick")
        compose.onNodeWithText("45%").assertExists()
        // The header's captions show whole lines and, with the rows' words, read on their bands; even rows are told from odd rows.
        listOf("Win", "Fill", "Remaining", "Fees").forEach { compose.onNodeWithText(it).assertHeightIsAtLeast(12.dp) }
        val root = compose.activity.window.decorView
        // Draws the whole decor view into an ARGB bitmap of the window's size so that pixels under
        // each text can be sampled.
        val window = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val luminances = listOf("Win", "Fill", "Remaining", "Fees", "2-Pick", "45%", "3-Pick", "80%").associateWith { luminances(window, it) }
        // For each text, the contrast between its lightest and darkest pixel is (max + 0.05) /
        // (min + 0.05) and must reach 3.0. For example, max 1.0 and min 0.3 give 1.05 / 0.35 =
        // 3.0.
        luminances.forEach { (text, it) -> assertTrue(text, (it.max() + 0.05) / (it.min() + 0.05) >= 3.0) }
        // The two rows' darkest pixels must differ, so the minimum luminance is what tells the row
        // bands apart.
        assertNotEquals(luminances.getValue("2-Pick").min(), luminances.getValue("3-Pick").min())
        // Saves the drawn sheet as an image alongside the assertions.
        screenshot(compose.activity, "fill-rate-sheet.png")
    }

    /** The luminance of each of [window]'s pixels under [text]: its words and their band. */
    private fun luminances(window: Bitmap, text: String): List<Float> {
        // Uses the node's bounds in window coordinates, which match the bitmap drawn from the
        // decor view.
        val bounds = compose.onNodeWithText(text).fetchSemanticsNode().boundsInWindow
        // Truncates the float bounds to whole pixels, so a partial pixel at the right or bottom
        // edge is left out.
        val (width, height) = bounds.width.toInt() to bounds.height.toInt()
        // Copies the rectangle row by row with stride width into a packed ARGB array. getPixels
        // throws if the bounds reach past the bitmap.
        return IntArray(width * height).also { window.getPixels(it, 0, width, bounds.left.toInt(), bounds.top.toInt(), width, height) }
            .map(Color::luminance)
    }
}
