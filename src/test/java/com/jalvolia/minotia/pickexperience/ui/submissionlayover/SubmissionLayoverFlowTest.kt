/*
 * Drives MainActivity under Robolectric through a whole $10 entry against BackendStandIn, then
 * checks what can be done from the success layover. Each test starts the back end in a field and
 * signs in with a location before the activity launches. It then plays the entry through the
 * shared placeEntry extension, which taps through the lobby, the review and the submit sheet and
 * returns the picked selection ids. The first test shares the entry, reuses the picks and compares
 * them with those ids; the second opens My Picks from the bottom bar. When placeEntry is given a
 * name, saveScreenshot draws the decor view into PNGs under target/screenshots.
 */
package com.jalvolia.minotia.pickexperience.ui.submissionlayover

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** An entry played from the lobby of MainActivity's NavHost and its success layover, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SubmissionLayoverFlowTest {
    /**
     * Field initializers run before any rule, so the back end is up and its URL is in the
     * BackendUrlSetting system property before the compose rule launches MainActivity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The outer rule's before runs ahead of the compose rule, so the activity starts already
     * signed in with a location; two separate rules would run in no guaranteed order.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            EntryLocationCheck.signInWithLocation()
        }
    }).around(compose)

    @After
    fun tearDown() = backend.close()

    @Test
    fun `an entry placed from the lobby's buttons shows the layover, lowers the header's balance, shares the entry, and reuse picks keeps the picks`() {
        // $250 is the header's balance before the entry, and seeing it means the lobby has loaded.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("\$250").fetchSemanticsNodes().isNotEmpty() }
        val selectionIds = placeEntry(screenshot = "home-picked")
        // ViewModelProvider on the same activity returns the view model the screen already uses,
        // so this store shows the live lineup.
        val store = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java].store
        // The layover's share opens the share-entry dialog, which hands the entry to the share sheet and closes.
        compose.onNodeWithText("Share").performClick()
        compose.onNodeWithText("Share entry").performClick()
        // The dialog's text disappearing is the sign that it closed after handing off the entry.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Share entry").fetchSemanticsNodes().isEmpty() }
        // Drains every activity started so far until null; the share sheet counts as opened if any
        // of them carries a chooser intent.
        assertTrue(generateSequence { shadowOf(compose.activity).nextStartedActivity }.any { it.action == Intent.ACTION_CHOOSER })
        compose.onNodeWithText("Reuse Picks").performClick()

        // The layover must close after Reuse Picks before the lineup is checked.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Entry submitted").fetchSemanticsNodes().isEmpty() }
        // Both sides are sets, so the order of the lineup map's values doesn't matter, only that
        // the same selection ids are back.
        assertEquals(selectionIds.toSet(), store.state.lineupState2.selections.values.map { it.selection.pickableMarketSelectionId }.toSet())
        // The $10 entry takes the header from $250 to $240.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("\$240").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun `My Picks opened from the layover's bottom bar lists the entry on its Upcoming tab`() {
        placeEntry()
        // isSelectable narrows the match to the bottom bar's tab, so another node reading My Picks
        // doesn't make the match ambiguous.
        compose.onNode(isSelectable() and hasText("My Picks")).performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("View entry record").fetchSemanticsNodes().isNotEmpty() }
        // L. James is one of the two picks placeEntry makes.
        compose.onNodeWithText("L. James").assertExists()
        compose.saveScreenshot("my-picks-after-entry")
    }

    private fun placeEntry(screenshot: String? = null) = compose.placeEntry(screenshot)
}

/**
 * Less on J. Tatum and More on L. James tapped on the lobby, the pick tracker, the review's
 * continue with the suggested $10 and the submit sheet's submit: the layover is up (with [screenshot],
 * pictures of the lobby, the submit sheet and the layover).
 */
internal fun AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>.placeEntry(screenshot: String? = null): List<Int> {
    // At least two More buttons must be present, because the second one is tapped below.
    waitUntil(30_000) { onAllNodesWithText("More").fetchSemanticsNodes().size > 1 }
    // Per the KDoc, the first Less is J. Tatum's and the second More is L. James's; a change in
    // the lobby's order would pick other players.
    onAllNodesWithText("Less")[0].performClick()
    onAllNodesWithText("More")[1].performClick()
    // Lets the taps reach the store and the screen before the lobby picture is taken and the ids
    // are read.
    waitForIdle()
    screenshot?.let { saveScreenshot(it) }
    val store = ViewModelProvider(activity)[PickExperienceViewModel::class.java].store
    // Read while the two picks are in the lineup; callers compare these ids with the lineup after
    // Reuse Picks.
    val selectionIds = store.state.lineupState2.selections.values.map { it.selection.pickableMarketSelectionId }
    // The pick tracker's label counts the picks, here 2, and tapping it opens the review.
    onNodeWithText("2 Picks").performClick()
    waitUntil(30_000) { onAllNodesWithText("Continue with \$10").fetchSemanticsNodes().isNotEmpty() }
    onNodeWithText("Continue with \$10").performClick()
    waitUntil(30_000) { onAllNodesWithText("Submit \$10 entry").fetchSemanticsNodes().isNotEmpty() }
    // The names of the later pictures are fixed; screenshot only switches them on.
    screenshot?.let { saveScreenshot("submit-sheet") }
    onNodeWithText("Submit \$10 entry").performClick()
    // locateDevice runs on every poll, so the location answer keeps being given until the layover
    // shows.
    waitUntil(30_000) { EntryLocationCheck.locateDevice(); onAllNodesWithText("Entry submitted").fetchSemanticsNodes().isNotEmpty() }
    // Waits for idle first, so the layover is fully composed when the picture is taken.
    screenshot?.let { waitForIdle(); saveScreenshot("submission-layover") }
    return selectionIds
}

/** What the screen shows, as target/screenshots/[name].png. */
private fun AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>.saveScreenshot(name: String) {
    val root = activity.window.decorView
    // The bitmap takes the decor view's size, which comes from the class's 411 by 891 dp
    // qualifiers; native graphics mode makes draw produce real pixels.
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    // mkdirs creates the folder on first use, a second picture with the same name overwrites the
    // file, and PNG is lossless, so 100 only fills the quality argument.
    File("target/screenshots").apply { mkdirs() }.resolve("$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
