package com.jalvolia.minotia.navigation

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import com.minotia.finplat.contracts.UserToken
import com.minotia.finplat.redux.SetUserTokens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The sections' bottom bar, and a link at start, from MainActivity with location allowed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MinoTiaBottomBarTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun allowLocation() {
        // Granted on the application's shadow before any launch, so the activity finds the
        // permission already held when it starts.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun stopBackend() = backend.close()

    private fun item(label: String): SemanticsNodeInteraction {
        // Waits up to 20 seconds for at least one node that is both selectable and carries the
        // exact label. Requiring selectability keeps plain text with the same label, such as a
        // screen heading, from matching.
        rule.waitUntil(20_000) { rule.onAllNodes(isSelectable() and hasText(label)).fetchSemanticsNodes().isNotEmpty() }
        // onNode expects exactly one match when an assertion or action runs, so each label must be
        // unique among the selectable nodes.
        return rule.onNode(isSelectable() and hasText(label))
    }

    private fun back(scenario: ActivityScenario<MainActivity>) {
        // The press must run on the main thread, hence onActivity. The idle wait lets navigation
        // and recomposition settle before the next lookup.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    @Test
    fun `the bar's items open the home, My Picks and rewards, the shown one selected, rewards badged with the tokens`() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { it.tokenWalletSystem.store.dispatch(SetUserTokens(List(3) { UserToken() })) }
            item("Home").assertIsSelected()
            item("Rewards").assertIsNotSelected().assert(hasText("3"))
            scenario.screenshot("bottom-bar-home.png")

            item("My Picks").performClick()
            item("My Picks").assertIsSelected()
            item("Home").assertIsNotSelected()
            // Checks the My Picks content as well as the bar selection, so a selected item that
            // shows the wrong screen still fails.
            rule.onNode(hasText("Recent")).assertExists()

            item("Rewards").performClick()
            item("Rewards").assertIsSelected()
            rule.onNode(hasText("Rewards Center")).assertExists()
            scenario.screenshot("bottom-bar-rewards.png")

            item("Home").performClick()
            item("Home").assertIsSelected()
        }
    }

    @Test
    fun `a link at start opens its screen once, back goes home, and back from the home leaves the app`() {
        // An explicit intent whose URI points at the live My Picks view, launched directly to act
        // as a start from a link.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://mypicks/live"), ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).use { scenario ->
            item("My Picks").assertIsSelected()

            // The first back must land on Home rather than close the app, which shows the link's
            // screen sits above the home in the back stack.
            back(scenario)
            item("Home").assertIsSelected()

            back(scenario)
            // After the second back, the activity may already be destroyed or merely finishing.
            // onActivity is only reached while it is not destroyed, and either outcome counts as
            // leaving the app.
            var finishing = false
            if (scenario.state != Lifecycle.State.DESTROYED) scenario.onActivity { finishing = it.isFinishing }
            assertTrue(finishing || scenario.state == Lifecycle.State.DESTROYED)
        }
    }

    /**
     * Declared as an extension on the scenario so that the test body can call it on the scenario
     * it is holding.
     */
    private fun ActivityScenario<MainActivity>.screenshot(name: String) {
        rule.waitForIdle()
        onActivity {
            val root = it.window.decorView
            // Sized from the decor view's laid-out dimensions, which the Config qualifiers fix.
            // Native graphics mode is what lets draw produce real pixels.
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            // The directory comes from the screenshot.dir property, or defaults to
            // target/screenshots relative to the working directory. mkdirs creates it when it is
            // missing, and its result is not checked.
            val file = File(File(System.getProperty("screenshot.dir") ?: "target/screenshots").apply { mkdirs() }, name)
            file.outputStream().use { out -> bmp.compress(Bitmap.CompressFormat.PNG, 100, out) }
        }
    }
}
