/*
 * Opens My Picks on the live tab from a deep link, taps the pill row's glossary icon, and waits
 * until the sheet shows its terms. It then draws the whole window into a PNG under
 * target/screenshots. No assertion is made: the waits fail the test on timeout, and the image is
 * written out for inspection.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyPicksGlossaryTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun tearDown() = backend.close()

    /**
     * The fixed screen size fixes the bitmap's dimensions, and NATIVE graphics mode makes draw
     * produce real pixels rather than an empty image.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `the pill row's glossary icon opens the glossary terms of the tab's lineups`() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://mypicks/live"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).use { scenario ->
            rule.waitUntil(30_000) { rule.onAllNodesWithText("J. Tatum").fetchSemanticsNodes().isNotEmpty() }

            rule.onNodeWithContentDescription("Info Key Icon").performClick()

            // "Less" appears once the sheet's terms have rendered, so the capture happens after
            // the sheet is open.
            rule.waitUntil(30_000) { rule.onAllNodesWithText("Less").fetchSemanticsNodes().isNotEmpty() }
            scenario.onActivity {
                // rootView of the decor view is the top of the window's tree, so the capture
                // includes the sheet drawn over the screen.
                val root = it.window.decorView.rootView
                // The bitmap takes the root's laid-out size; createBitmap throws if either
                // dimension is zero.
                val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bmp))
                // The relative path resolves against the test process's working directory. mkdirs
                // creates missing folders and does nothing when they exist, and each run
                // overwrites the same file; the quality of 100 has no effect on lossless PNG.
                File("target/screenshots").apply { mkdirs() }.resolve("my-picks-glossary.png").outputStream().use { out ->
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
            }
        }
    }
}
