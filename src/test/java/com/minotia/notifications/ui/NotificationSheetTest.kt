/*
 * Boots MainActivity under Robolectric against a local back end and navigates to the notifications
 * route. It then checks what opens by searching the window's view tree for a WebView. The back end
 * starts in a field initializer, so each test instance has its own and the URL property is set
 * before any activity exists; stopBackend closes it after each test. The first test signs in
 * through the auth store before building the activity, while the second sets no auth value.
 */
package com.minotia.notifications.ui

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.ui.MainApplication
import com.jalvolia.minotia.userAuth.UserAuthAction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * From MainActivity's notifications route: a notification whose link the app can't resolve opens the
 * `notification_bottomsheet` route (its web view sheet); the preferences icon opens the preferences web view.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationSheetTest {
    /**
     * Running in the field initializer means the property is set before the rule or the activity
     * is created.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun stopBackend() = backend.close()

    /**
     * Depth-first search that returns the first WebView found, visiting children in index order,
     * or null when there is none, so the wait conditions can poll it.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun openingANotificationWithoutAnAppLinkOpensTheSheet() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted through the shadow application before the activity is built, so the app starts
        // with the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val userAuth = (app as MainApplication).userAuthSystem
        userAuth.store.dispatch(UserAuthAction.SetAuthValue("jwe", "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiJ1c2VyLTQyIn0.c2ln"))
        // Blocks for up to ten seconds until the auth state holds a user built from the dispatched
        // value, so the activity starts signed in.
        runBlocking { withTimeout(10_000) { userAuth.userAuthState.first { it.user != null } } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        rule.waitForIdle()

        activity.navigationManager.navigate(PermissionsNav("minotia/notifications", arguments = mapOf("sourceScreenKey" to "home")))
        rule.waitForIdle()
        rule.onNodeWithText("Welcome").performClick()
        // The link is looked up (attributions) before the sheet opens.
        rule.waitUntil(10_000) {
            ShadowLooper.idleMainLooper()
            // The sheet counts as open once any WebView is attached under the decor view.
            findWebView(activity.window.decorView) != null
        }
        // Once the sheet is open, the notification's row text is no longer on screen.
        rule.onNodeWithText("Welcome").assertDoesNotExist()
    }

    @Test
    fun thePreferencesIconOpensThePreferencesPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        rule.waitForIdle()

        activity.navigationManager.navigate(PermissionsNav("minotia/notifications", arguments = mapOf("sourceScreenKey" to "home")))
        rule.waitForIdle()
        rule.onNodeWithContentDescription("Notification preferences").performClick()
        rule.waitUntil(10_000) {
            ShadowLooper.idleMainLooper()
            // Holds only when a web view exists and its last loaded URL is the preferences page; a
            // missing web view gives null, so the wait keeps polling.
            findWebView(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } == "https://www.fantasyplay.example/communicationsettings"
        }
    }
}
