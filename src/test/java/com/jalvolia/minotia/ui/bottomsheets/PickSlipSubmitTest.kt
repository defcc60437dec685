package com.jalvolia.minotia.ui.bottomsheets

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.CookieManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.APWebViewActivity
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.PickSlipQueryAction
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.SubmitStatus
import com.jalvolia.minotia.stubs.BackendStandIn
import java.io.File
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The pick slip's review and submit sheets over the home of MainActivity's NavHost, signed out at start, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PickSlipSubmitTest {
    /**
     * Published before the compose rule launches the activity, which reads the URL on start.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // Location permission and the notification primer are settled before launch, so neither
        // prompt blocks the lobby.
        override fun before() {
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            EntryLocationCheck.answerNotificationPrimer()
        }
    }).around(compose)

    @After
    fun tearDown() = backend.close()

    @Test
    fun `the review signs in first, and an entry over the balance shows insufficient funds, whose revise goes back to the review`() {
        // A balance of 5 against the suggested $10 entry is what leads to the insufficient-funds
        // screen.
        backend.seed.getAsJsonObject("user").addProperty("accountBalance", 5)
        pickTwoAndReview()
        compose.onNodeWithText("Log in to continue with \$10").performClick()
        // While signed out, the review offers "Log in to continue"; after sign-in the same button
        // reads "Continue with $10".
        signIn()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Continue with \$10").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Continue with \$10").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Submit \$10 entry").fetchSemanticsNodes().isNotEmpty() }
        // Back over the submit sheet returns to the review.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        // The submit sheet's text disappearing confirms that back closed it.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Submit \$10 entry").fetchSemanticsNodes().isEmpty() }
        continueAndSubmit()
        // locateDevice is called on each poll so the location check can finish and the
        // submission's answer can come back.
        compose.waitUntil(30_000) { EntryLocationCheck.locateDevice(); compose.onAllNodesWithText("Revise entry").fetchSemanticsNodes().isNotEmpty() }
        saveScreenshot("insufficient-funds")

        compose.onNodeWithText("Revise entry").performClick()
        // Revise closes the submit sheet and returns to the review, whose continue button shows
        // again.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("Submit \$10 entry").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("Continue with \$10").fetchSemanticsNodes().isNotEmpty()
        }
        val store = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java].store
        // No bottom sheet is left in the store and the slip counts as not submitted, so the entry
        // can be tried again.
        assertEquals(null, store.state.bottomSheet)
        assertEquals(SubmitStatus.NOT_SUBMITTED, store.state.pickSlip.submitStatus)
    }

    @Test
    fun `signed out on the submit sheet, its submit signs in first and then enters the slip`() {
        val store = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java].store
        pickTwoAndReview()
        // The review's continue signs in before it asks for the proposal, so only a session that ended
        // while the submit sheet was open reaches it signed out: the proposal is asked for here.
        val selectionIds = store.state.lineupState2.selections.values.map { it.selection.pickableMarketSelectionId }
        // Asks for the $10 proposal for the current selections directly, which brings up the
        // submit sheet while still signed out.
        store.dispatch(PickSlipQueryAction(store.state.pickGroupId, BigDecimal.TEN, pickableIds = selectionIds))
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Submit \$10 entry").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Submit \$10 entry").performClick()
        signIn()
        // After sign-in, the same tap goes on to place the entry.
        compose.waitUntil(30_000) { EntryLocationCheck.locateDevice(); compose.onAllNodesWithText("Entry submitted").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun `a pick of the player who is out shows the out-player dialog, whose button goes back to the review, where it is taken out and the entry placed`() {
        compose.waitUntil(30_000) { compose.onAllNodesWithText("More").fetchSemanticsNodes().size > 2 }
        // Less on J. Tatum, More on A. Davis (seeded as out).
        compose.onAllNodesWithText("Less")[0].performClick()
        compose.onAllNodesWithText("More")[2].performClick()
        compose.onNodeWithText("2 Picks").performClick()
        compose.onNodeWithText("Log in to continue with \$10").performClick()
        signIn()
        continueAndSubmit()
        // Placing an entry that holds the out player brings up this dialog instead of the success
        // screen.
        compose.waitUntil(30_000) { EntryLocationCheck.locateDevice(); compose.onAllNodesWithText("Player out").fetchSemanticsNodes().isNotEmpty() }
        saveScreenshot("out-player-dialog")

        compose.onNodeWithText("Edit picks").performClick()
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("Player out").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("Continue with \$10").fetchSemanticsNodes().isNotEmpty()
        }
        // The review's remove button on A. Davis's row (the lobby's card stays), then More on L. James from the lobby.
        compose.onAllNodes(hasParent(hasText("A. Davis")) and hasClickAction() and !hasText("", substring = true)).onLast().performClick()
        // The name showing only once means the review row is gone and only the lobby's card
        // remains.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Add a pick").fetchSemanticsNodes().isNotEmpty() && compose.onAllNodesWithText("A. Davis").fetchSemanticsNodes().size == 1 }
        compose.onNodeWithText("Add a pick").performClick()
        // "Clear picks" disappearing means the review has closed and the lobby is back.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Clear picks").fetchSemanticsNodes().isEmpty() }
        // A new More from the lobby brings the lineup back to two picks.
        compose.onAllNodesWithText("More")[1].performClick()
        compose.onNodeWithText("2 Picks").performClick()
        continueAndSubmit()
        compose.waitUntil(30_000) { EntryLocationCheck.locateDevice(); compose.onAllNodesWithText("Entry submitted").fetchSemanticsNodes().isNotEmpty() }
    }

    /** The review's continue with the suggested $10, then the submit sheet's submit. */
    private fun continueAndSubmit() {
        // Waits in case the review's button is still loading.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Continue with \$10").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Continue with \$10").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Submit \$10 entry").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Submit \$10 entry").performClick()
    }

    /** More on two pickables of the lobby, then the pick tracker: the review is up. */
    private fun pickTwoAndReview() {
        // Content description of the lobby's More indicators.
        val more = "Indicator icon content description"
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription(more).fetchSemanticsNodes().size > 2 }
        compose.onAllNodesWithContentDescription(more)[0].performClick()
        compose.onAllNodesWithContentDescription(more)[2].performClick()
        compose.onNodeWithText("2 Picks").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Clear picks").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * The sign-in page that a tap opened leaves the session's cookies and finishes with its AP_RESULT: the
     * stand-in's `jwe` and a visitor id (`iv`), without which the location check that an entry waits for never starts.
     */
    private fun signIn() {
        compose.waitForIdle()
        // Takes the sign-in activity that the last tap started for a result; if there is none, the
        // test fails.
        val page = shadowOf(compose.activity).nextStartedActivityForResult ?: error("no sign-in page")
        // Only the account platform's web view page is expected here.
        assertEquals(APWebViewActivity::class.java.name, page.intent.component?.className)
        val cookies = listOf("jwe=${BackendStandIn.SESSION_JWE}", "iv=visitor-7")
        cookies.forEach { CookieManager.getInstance().setCookie(backend.url, it) }
        // Returns RESULT_OK to the activity, with the same cookies joined into one string inside
        // the LoginAuthenticated result.
        shadowOf(compose.activity).receiveResult(page.intent, Activity.RESULT_OK, Intent().putExtra("AP_RESULT", LoginAuthenticated(backend.url, cookies.joinToString("; "))))
    }

    /** What the screen shows, the dialog that is up centred over it, as target/screenshots/[name].png. */
    private fun saveScreenshot(name: String) {
        // Draws the activity's window into an ARGB_8888 bitmap of the same size.
        val root = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).also { root.draw(it) }
        // If a dialog is up, dims the screen with semi-transparent black and draws the dialog's
        // window centred over it, since the dialog sits in its own window outside the decor view.
        ShadowDialog.getLatestDialog()?.window?.decorView?.let {
            canvas.drawColor(0x99000000.toInt())
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        // Creates target/screenshots if needed and writes the bitmap there as a PNG.
        File("target/screenshots").apply { mkdirs() }.resolve("$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
