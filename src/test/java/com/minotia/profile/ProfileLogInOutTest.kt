/*
 * Runs MainActivity with its real header and profile screens against a local back end and checks
 * both sides of the session. One test logs out from a signed-in profile; the other logs in from a
 * signed-out one through the sign-in activity's result. A RuleChain makes the permission grant and
 * answerNotificationPrimer run before the compose rule launches the activity. Signing in sets the
 * session cookie and the auth store's jwe value together, so the cookie store and the app state
 * agree. Native graphics mode and fixed screen qualifiers let the signed-in profile be drawn to a
 * PNG.
 */
package com.minotia.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.CookieManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.APWebViewActivity
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.ui.MainApplication
import com.jalvolia.minotia.userAuth.UserAuthAction
import com.jalvolia.minotia.pickexperience.EntryLocationCheck
import java.io.File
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
import org.robolectric.shadows.ShadowLooper

/** The profile from MainActivity's header: signed in, Log Out signs out; signed out, Log In opens the sign-in page, whose result signs in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ProfileLogInOutTest {
    /**
     * Set in the field initializer, so the URL property exists before the compose rule launches
     * the activity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, so the application is looked up each time it is used rather than when the test
     * instance is built.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MainApplication>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            EntryLocationCheck.answerNotificationPrimer()
        }
    }).around(compose)

    @After
    fun stopBackend() = backend.close()

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun signedInTheProfilesLogOutEndsTheSessionAndTheHeaderOffersLogIn() {
        CookieManager.getInstance().setCookie(backend.url, "jwe=${BackendStandIn.SESSION_JWE}")
        app.userAuthSystem.store.dispatch(UserAuthAction.SetAuthValue("jwe", BackendStandIn.SESSION_JWE))
        // The balance text is taken as the sign that the signed-in header data has loaded.
        waitForText("$250")
        compose.onNodeWithContentDescription("Avatar").performClick()
        // Scrolling first brings Log Out into view for both the screenshot and the click.
        compose.onNodeWithText("Log Out").performScrollTo()
        compose.waitForIdle()
        screenshot("profile-signed-in.png")

        compose.onNodeWithText("Log Out").performClick()

        waitForText("Log In")
        // Logging out must also clear the session cookie for the back end's URL; null and empty
        // both count as cleared.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); CookieManager.getInstance().getCookie(backend.url).isNullOrEmpty() }
        // The back end records every requested path, so this proves the logout call reached it.
        assertTrue("users/v1/providers/jalvolia/logouts" in backend.requestedPaths)
    }

    @Test
    fun signedOutTheProfilesLogInOpensTheSignInPageWhoseResultSignsIn() {
        compose.onNodeWithContentDescription("Profile").performClick()
        compose.onNodeWithText("Log In").performScrollTo().performClick()
        compose.waitForIdle()

        // Robolectric's record of activities started for a result; null means the Log In click
        // launched nothing.
        val login = shadowOf(compose.activity).nextStartedActivityForResult ?: error("no sign-in page")
        assertEquals(APWebViewActivity::class.java.name, login.intent.component?.className)
        val cookies = "jwe=${BackendStandIn.SESSION_JWE}"
        // The cookie is set before the result arrives, so it matches the cookie string carried in
        // LoginAuthenticated.
        CookieManager.getInstance().setCookie(backend.url, cookies)
        // Delivers RESULT_OK with a LoginAuthenticated under AP_RESULT as if the sign-in page had
        // finished.
        shadowOf(compose.activity).receiveResult(
            login.intent, Activity.RESULT_OK, Intent().putExtra("AP_RESULT", LoginAuthenticated(backend.url, cookies)),
        )
        // Log Out shows only once the app has handled the result as signed in.
        waitForText("Log Out")
    }

    private fun screenshot(name: String) {
        val root = compose.activity.window.decorView
        // The bitmap takes the decor view's size, which the fixed screen qualifiers determine;
        // NATIVE graphics mode makes draw render real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Writes under target/screenshots relative to the working directory and creates it if
        // needed; PNG is lossless, so the quality value of 100 is ignored.
        File(File("target/screenshots").apply { mkdirs() }, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
