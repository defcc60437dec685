package com.jalvolia.minotia.userAuth

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.webkit.CookieManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.APWebViewActivity
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.ui.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A login from the header of MainActivity's home: the login page opens, its result signs in and the header shows the user. */
@RunWith(RobolectricTestRunner::class)
class HeaderLoginTest {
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

    @Test
    fun `a successful login from the header signs in and the header shows the user`() {
        compose.onNodeWithText("Log In").performClick()
        compose.waitForIdle()
        // nextStartedActivityForResult pops the recorded request; error() ends the test if the tap
        // started nothing for a result.
        val login = shadowOf(compose.activity).nextStartedActivityForResult ?: error("no login page")
        assertEquals(APWebViewActivity::class.java.name, login.intent.component?.className)

        // The sign-in page leaves the session cookie and finishes with its AP_RESULT.
        val cookies = "jwe=${BackendStandIn.SESSION_JWE}"
        CookieManager.getInstance().setCookie(backend.url, cookies)
        // receiveResult delivers the result to the activity as if the started page had finished.
        // It matches on the intent that was actually started.
        shadowOf(compose.activity).receiveResult(
            login.intent, Activity.RESULT_OK, Intent().putExtra("AP_RESULT", LoginAuthenticated(backend.url, cookies)),
        )

        // The header has signed in once its "Log In" text is gone.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Log In").fetchSemanticsNodes().isEmpty() }
        // The session is read from the application's userAuthSystem, not from the activity.
        val session = ApplicationProvider.getApplicationContext<MainApplication>().userAuthSystem.store.state
        assertEquals(BackendStandIn.SESSION_JWE, session.authentication?.jwe)
        assertEquals("user-42", session.user?.key)
    }
}
