/*
 * Opens MainActivity with a custom-scheme deposit link and no signed-in user, then lets Compose
 * settle. It checks that the next activity started is APWebViewActivity, the page that asks for
 * sign-in.
 */
package com.jalvolia.minotia.linkHandling

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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

/** A deposit link opened while signed out goes through the login route, which asks for sign-in first. */
@RunWith(RobolectricTestRunner::class)
class LoginRequestForDeeplinksTest {
    /**
     * The backend's URL goes into the property when the instance is built, before the activity is
     * created.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun stopBackend() = backend.close()

    @Test
    fun aDepositLinkWhileSignedOutOpensTheLoginPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://deposit"), app, MainActivity::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        rule.waitForIdle()
        // nextStartedActivity hands back the next recorded start. When nothing was started, error
        // fails the test with a message instead of a null pointer exception.
        val started = shadowOf(activity).nextStartedActivity ?: error("nothing started")
        // Only the started component's class name is compared. The intent's data and extras are
        // not checked.
        assertEquals(APWebViewActivity::class.java.name, started.component?.className)
    }
}
