/*
 * Sends the session-expired local broadcast to a running MainActivity and checks the dialog it
 * shows. Not now closes the dialog without starting anything, while Log In closes it and starts
 * the login web view activity for a result. Location is granted before the activity is built so
 * start-up needs no permission answer, and existing receivers are removed before the activity
 * registers its own.
 */
package com.jalvolia.minotia.broadcast

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.APWebViewActivity
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The session-expired broadcast shows its dialog over the app; its answers close it, logging in again opens the login page. */
@RunWith(RobolectricTestRunner::class)
class SessionExpiredDialogTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun stopBackend() = backend.close()

    @Test
    fun theBroadcastShowsTheDialogWhoseAnswersCloseItOrOpenTheLoginPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The broadcast manager is process-wide: the dialogs of earlier tests' activities (still
        // alive) would answer this test's broadcasts too.
        val broadcasts = LocalBroadcastManager.getInstance(app)
        // Clearing the manager's private receiver and action maps by reflection leaves only the
        // receiver the new activity registers.
        listOf("mReceivers", "mActions").forEach { name ->
            (LocalBroadcastManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(broadcasts) as MutableMap<*, *>).clear()
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        rule.waitForIdle()
        // The action name together with session_expire set to true forms the broadcast the dialog
        // responds to.
        val expiry = Intent("session_expiry_error").putExtra("session_expire", true)

        // sendBroadcastSync delivers the broadcast on this thread before returning, and
        // waitForIdle then lets the dialog compose.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(expiry)
        rule.waitForIdle()
        rule.onNodeWithText("Session expired").assertExists()
        rule.onNodeWithText("Not now").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Session expired").assertDoesNotExist()
        // No activity was started for a result, so Not now only dismissed the dialog.
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)

        LocalBroadcastManager.getInstance(app).sendBroadcastSync(expiry)
        rule.waitForIdle()
        // The match is limited to the Log In inside the dialog, since the same text may also
        // appear on the screen behind it.
        rule.onNode(hasText("Log In") and hasAnyAncestor(isDialog())).performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Session expired").assertDoesNotExist()
        // error fails the test with a message when no activity was started.
        val started = shadowOf(activity).nextStartedActivityForResult?.intent ?: error("nothing started")
        assertEquals(APWebViewActivity::class.java.name, started.component?.className)
    }
}
