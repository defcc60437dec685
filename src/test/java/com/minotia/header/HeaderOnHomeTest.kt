/*
 * Drives the home screen's header from MainActivity through the compose rule, with BackendStandIn
 * answering the app's backend calls. Before the activity starts, the outer rule grants fine
 * location and calls EntryLocationCheck.answerNotificationPrimer. Each test clicks header or
 * profile items and checks the text or web page that opens. findWebView walks the decor view tree
 * because a page's loaded URL and JavaScript interface are read from the WebView's Robolectric
 * shadow, not from compose nodes.
 */
package com.minotia.header

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.minotia.webview.dkjsbridge.PsxAndroidJsInterface
import org.junit.Assert.assertEquals
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.ui.MainApplication
import com.jalvolia.minotia.userAuth.UserAuthAction
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The header on the home from MainActivity: signed out, login shown and the avatar opens the profile menu; signed in, the user's balance, bell and avatar. */
@RunWith(RobolectricTestRunner::class)
class HeaderOnHomeTest {
    /**
     * Started in the initializer, so its URL is set before the rule launches the activity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            // This runs in the outer rule, before the compose rule, so it takes effect before
            // MainActivity starts.
            EntryLocationCheck.answerNotificationPrimer()
        }
    }).around(compose)

    @After
    fun stopBackend() = backend.close()

    @Test
    fun signedOutHeaderOffersLoginAndOpensTheProfileMenu() {
        compose.onNodeWithText("Log In").assertExists()
        // Signed out, the avatar is labelled Profile and opens the menu whose General section is
        // checked next.
        compose.onNodeWithContentDescription("Profile").performClick()
        compose.waitForIdle()

        compose.onNodeWithText("General").assertExists()
        // performScrollTo brings the row into view first, since it may lie below the visible part
        // of the menu.
        compose.onNodeWithText("Financial Center").performScrollTo().performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Balance Details").assertExists()
    }

    @Test
    fun theProfilesAppPreferencesOpenOverTheMenu() {
        compose.onNodeWithContentDescription("Profile").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("App Preferences").performScrollTo().performClick()
        compose.waitForIdle()

        compose.onNodeWithText("Haptic Feedback").assertExists()
        // The preferences replace the menu, so the menu's General heading is gone.
        compose.onNodeWithText("General").assertDoesNotExist()
    }

    @Test
    fun theProfileWithdrawButtonOpensTheWithdrawPage() {
        compose.onNodeWithContentDescription("Profile").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Withdraw").performScrollTo().performClick()
        compose.waitForIdle()

        compose.onNodeWithText("General").assertDoesNotExist()
        // Once the menu is gone, the Withdraw text that remains belongs to the withdraw page
        // itself, not to the menu row.
        compose.onNodeWithText("Withdraw").assertExists()
    }

    @Test
    fun signedInHeaderShowsTheUsersBalanceAndItsBellAndAvatarOpenTheirNotificationsAndAccount() {
        val userAuth = ApplicationProvider.getApplicationContext<MainApplication>().userAuthSystem
        // Signs in by putting a token straight into the session store, with no login screen
        // involved. The header is expected to follow the store.
        userAuth.store.dispatch(UserAuthAction.SetAuthValue("jwe", "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiJ1c2VyLTQyIn0.c2ln"))
        // The stand-in's user: a balance of 250 and 2 new notifications, no avatar picture.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("$250").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Log In").assertDoesNotExist()
        compose.onNodeWithContentDescription("Unread notifications").assertExists()

        // The bell opens the user's notifications; back on the home, the avatar opens the profile.
        compose.onNodeWithContentDescription("Notifications").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Welcome").fetchSemanticsNodes().isNotEmpty() }
        // The back press goes through the activity's dispatcher on the UI thread and returns from
        // the notifications to the home.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Avatar").performClick()
        compose.waitForIdle()
        // Signed in, the avatar opens the account, which shows the user's name and the full
        // balance, $250.00 against the header's $250.
        compose.onNodeWithText("Stand-in Player").assertExists()
        compose.onNodeWithText("$250.00").assertExists()
    }

    @Test
    fun theResponsibleGamingLinkOpensItsPage() {
        compose.onNodeWithContentDescription("Responsible Gaming").performClick()
        compose.waitForIdle()

        compose.onNodeWithText("Log In").assertDoesNotExist()
        compose.onNodeWithText("Responsible Gaming").assertExists()
        // Only the start of the loaded URL is checked, so any path under it passes. The !! fails
        // the test if no WebView is found.
        assertEquals(true, shadowOf(findWebView(compose.activity.window.decorView)!!).lastLoadedUrl?.startsWith("https://rg.fantasyplay.example"))
    }

    /**
     * Depth-first search of the view tree that returns the first WebView it finds, or null when
     * there is none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theProfilesHowToPlayRowOpensTheHowToPlayPageWhoseBridgeClosesIt() {
        compose.onNodeWithContentDescription("Profile").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("How to Play").performScrollTo().performClick()
        compose.waitForIdle()

        val webView = findWebView(compose.activity.window.decorView)!!
        // Requires an exact URL, unlike the prefix check in the Responsible Gaming test.
        assertEquals("https://cash.fantasyplay.example/how-to-play", shadowOf(webView).lastLoadedUrl)
        compose.onNodeWithText("General").assertDoesNotExist()
        (shadowOf(webView).getJavascriptInterface(PsxAndroidJsInterface.NAME) as PsxAndroidJsInterface).onboardingCompleted()
        compose.waitForIdle()
        // After onboardingCompleted the how-to-play page is closed and the menu's General heading
        // shows again.
        compose.onNodeWithText("General").assertExists()
    }
}
