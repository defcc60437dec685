package com.jalvolia.minotia

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start command: opens MainActivity under Robolectric (signed in, on a phone-sized screen) and saves what it
 * shows as target/screenshots/main-activity.png, then the home, the pick slip's review sheet, each My Picks tab, the
 * profile, notifications, promos, rewards and dev settings beside it, with the back-end stand-in serving the app. Not a
 * test (surefire's default includes skip it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartMainActivity {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
        // Signing in happens before the activity is built, so the activity starts in the signed-in
        // state.
        EntryLocationCheck.signInWithLocation()
        // setup takes the activity through create, start and resume, and visible attaches its
        // window so that the decor view gets a size to draw.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        ShadowLooper.idleMainLooper()
        save(activity, "main-activity")

        val more = "Indicator icon content description"
        // More than two indicator icons must exist because the later clicks use the first and the
        // third.
        shows { compose.onAllNodesWithContentDescription(more).fetchSemanticsNodes().size > 2 }
        save(activity, "home")

        // My Picks opens on its upcoming tab; the Recent tab label is awaited before that tab is
        // saved.
        open(activity, "my_picks", "Recent", "my-picks-upcoming")
        // The stand-in's live and recent lineups.
        mapOf("Live" to "J. Tatum", "Recent" to "P. Mahomes").forEach { (tab, player) ->
            compose.onNodeWithText(tab).performClick()
            // Each tab is saved only once its player's name appears on screen.
            shows(player)
            save(activity, "my-picks-${tab.lowercase()}")
        }
        open(activity, "minotia/profile", "Terms of Use", "profile")
        open(activity, "minotia/notifications", "Notifications", "notifications")
        open(activity, "promos", "Deposit match", "promos")
        open(activity, "rewards/dynasty", "Rewards Center", "rewards")
        open(activity, "dev-settings", "Environments", "dev-settings")

        // Back on the home, two picks and the pick tracker's review sheet (which stays over the screens after it).
        activity.navigationManager.navigate(PermissionsNav("home"))
        shows { compose.onAllNodesWithContentDescription(more).fetchSemanticsNodes().size > 2 }
        // Indices 0 and 2 select two different items, which produces the 2 Picks label awaited
        // next.
        compose.onAllNodesWithContentDescription(more)[0].performClick()
        compose.onAllNodesWithContentDescription(more)[2].performClick()
        shows("2 Picks")
        compose.onNodeWithText("2 Picks").performClick()
        shows("Clear picks")
        // Swipes from just above the bottom to just below the top of the first root, pulling the
        // review sheet up before it is saved.
        compose.onAllNodes(isRoot())[0].performTouchInput { swipeUp(startY = bottom - 20f, endY = top + 20f) }
        save(activity, "review-sheet")
        backend.close()
    }

    /** Goes to [route], waits for [text] and saves the screen as [name].png. */
    private fun open(activity: MainActivity, route: String, text: String, name: String) {
        activity.navigationManager.navigate(PermissionsNav(route))
        shows(text)
        save(activity, name)
    }

    /**
     * Waits until at least one node shows exactly this text.
     */
    private fun shows(text: String) = shows { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun shows(condition: () -> Boolean) = compose.waitUntil(30_000) { ShadowLooper.idleMainLooper(); condition() }

    private fun save(activity: Activity, name: String) {
        compose.waitForIdle()
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The screenshot.dir system property overrides the output folder, and mkdirs creates it if
        // it is missing.
        val dir = File(System.getProperty("screenshot.dir") ?: "target/screenshots").apply { mkdirs() }
        val file = File(dir, "$name.png")
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Printing the path shows, in a command-line run, where each image was written.
        println("screenshot: $file")
    }
}
