/*
 * Opens MainActivity for a signed-in user, with location granted and the notification primer
 * answered, then drives the PermissionsViewModel's redux store directly. check sends three actions
 * in a fixed order: a check, a loading flag and a restrictions request. It then pumps the main
 * looper until the caller's condition holds or 15 seconds pass. Other tests dispatch a
 * corrective-actions fetch and look for a web view, or trigger the header's deposit and wait for
 * the error dialog text. The controller field set by openApp is what the later lookups use.
 */
package com.jalvolia.minotia.permissions

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.common.system.InitAction
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.permissions.redux.PermissionsAction
import com.jalvolia.minotia.permissions.redux.PermissionsState
import com.jalvolia.minotia.permissions.redux.PermissionsViewModel
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.header.viewmodel.MinoTiaHeaderViewModel
import com.jalvolia.minotia.ui.MainApplication
import com.jalvolia.minotia.userAuth.Authentication
import com.jalvolia.minotia.userAuth.UserAuthState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** A refused permission's restrictions from the back-end stand-in, and the corrective-actions page. */
@RunWith(RobolectricTestRunner::class)
class PermissionsCheckTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    /**
     * Typed as MainApplication so that its userAuthSystem store can be reached for sign-in.
     */
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun tearDown() = backend.close()

    /**
     * Assigned only by openApp, so any test reading it must call openApp first.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** MainActivity for a signed-in user with a visitor id and the location allowed. */
    private fun openApp(jwe: String = BackendStandIn.SESSION_JWE): PermissionsViewModel {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Marks the primer as seen so the lobby does not pop it over the screens under test.
        EntryLocationCheck.answerNotificationPrimer()
        val signedIn = UserAuthState(authentication = Authentication(jwe = jwe, visitorId = "visitor-7", userKey = "user-42"))
        // Repeats the sign-in three times with pauses, as EntryLocationCheck.signInWithLocation
        // does, so that a session restored in the background cannot overwrite it.
        repeat(3) {
            app.userAuthSystem.store.dispatch(InitAction(signedIn))
            Thread.sleep(100)
        }
        // Built without an intent and only after sign-in, so the activity starts with the
        // signed-in state already in place.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return ViewModelProvider(controller.get())[PermissionsViewModel::class.java]
    }

    /**
     * Returns the state reached at the deadline even when done never held. The caller's assertions
     * then report what actually happened instead of a bare timeout.
     */
    private fun PermissionsViewModel.check(permission: MinoTiaPermissions, done: (PermissionsState) -> Boolean): PermissionsState {
        val store = permissionsRedux.store
        // The permission is checked for the pick-slip review continue flow, and it is also named
        // as the permission that triggered the check.
        store.dispatch(PermissionsAction.Check(listOf(permission), CoreFlow.PICKSLIP_REVIEW_CONTINUE, permission))
        store.dispatch(PermissionsAction.ShowLoading)
        store.dispatch(PermissionsAction.RequestRestrictions)
        val deadline = System.currentTimeMillis() + 15_000
        while (!done(store.state) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return store.state
    }

    @Test
    fun `a restriction that geolocating lifts runs the location check`() {
        // Done once an explanation exists and loading has been cleared, so the explanation is read
        // only after the check has settled.
        val state = openApp().check(MinoTiaPermissions.AllowMinoTiaEntry) { it.explanation != null && !it.loading }

        assertEquals("Your location could not be confirmed", state.explanation)
        assertEquals(null, state.error)
    }

    @Test
    fun `a restriction no part of the app can lift ends the check with its explanation`() {
        // Waits on error alone, since an error ends the check.
        val state = openApp().check(MinoTiaPermissions.AllowPaidMinoTiaEntry) { it.error != null }

        assertEquals("Verify your identity to play for money", state.error)
    }

    @Test
    fun `corrective actions open their page in the web view`() {
        val viewModel = openApp()
        // The permission key and the action names are passed as plain strings. The page URL is
        // expected to end with a path built from the key.
        viewModel.permissionsRedux.store.dispatch(PermissionsAction.FetchCorrectiveActions("AllowPick6Entry", listOf("verifyIdentity")))
        rule.waitForIdle()

        val webView = findWebView(controller.get().window.decorView) ?: error("no web view shown")
        // The loaded URL is used as the failure message, so a mismatch shows what was actually
        // requested.
        assertTrue(shadowOf(webView).lastLoadedUrl, shadowOf(webView).lastLoadedUrl.endsWith("/corrective-actions/AllowPick6Entry"))
    }

    @Test
    fun `a permission the session lacks fails the header's deposit with its dialog`() {
        // A session without the view claim (DKP-ViewPick6).
        openApp("eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiJ1c2VyLTQyIn0.c2ln")
        val header = ViewModelProvider(controller.get())[MinoTiaHeaderViewModel::class.java]
        // Calls the view model directly instead of tapping a UI element, with HOME as the event
        // screen.
        header.onDepositClicked(EventScreen.HOME)

        // Waits for the dialog's title before checking its body text.
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("Location Error")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Turn on location services to deposit").assertExists()
    }

    /**
     * Same depth-first search as the web link test, returning the first WebView or null.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
