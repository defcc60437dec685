/*
 * Runs three caller scenarios in order on one AccountPlatformCaller and prints what each produced
 * instead of asserting. First comes an enrolled biometric login. Then the same call runs after the
 * saved credentials are removed. Last, the landing page is composed into the host, captured as a
 * screenshot, and its log-in button is clicked. The shared caller makes the order matter: (b)
 * relies on (a)'s enrolment being undone, and (c) reads the next started activity only after (b)
 * has taken its own.
 */
package com.jalvolia.accountplatform

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import com.jalvolia.accountplatform.fdlp.FreshDownloadLandingPage
import com.jalvolia.accountplatform.fdlp.TEST_TAG_BUTTON_LOGIN
import com.jalvolia.accountplatform.fdlp.auth.FdlpAuthenticationManager
import com.jalvolia.accountplatform.fdlp.auth.domain.model.LoginResult
import com.jalvolia.accountplatform.fdlp.config.FdlpTheme
import com.jalvolia.accountplatform.results.BiometricLoginAuthenticated
import com.jalvolia.accountplatform.util.SharedPreferencesUtils
import java.io.File
import java.net.URL
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper

/**
 * The README's account-platform example: a caller of the SDK (a) logs in with enrolled credentials
 * through `AccountPlatformSession.authenticate` and the biometric prompt, (b) without enrolment is
 * sent to the sign-in page by the same call, (c) shows the fresh-download landing page, saved as
 * target/screenshots/fresh-download-landing-page.png, whose log-in opens the sign-in page. Not a
 * test (surefire's default includes skip it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AccountPlatformExample {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun example() = AccountPlatformCaller().use { caller ->
        caller.enrol()
        // The device lambda passes the biometric prompt that authenticate raised. The printed line
        // shows the cookies of a BiometricLoginAuthenticated, or the result itself if it is
        // anything else, plus the backend paths that contain "logins".
        val result = caller.authenticate { ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() }
        println("(a) enrolled, the prompt passed: ${(result as? BiometricLoginAuthenticated)?.cookies ?: result}; the stand-in was asked ${caller.backend.requestedPaths.filter { "logins" in it }}")
        // Removing the saved credentials undoes the enrolment, so the next call hands back the
        // sign-in intent instead of prompting.
        SharedPreferencesUtils(caller.host).removeCredsToSharedPreferences()
        caller.authenticate()
        // nextStartedActivity takes the intent off the host's started list, so (c) does not see it
        // again.
        val page = shadowOf(caller.host).nextStartedActivity
        println("(b) not enrolled: the host starts ${page.component?.className} at ${page.getStringExtra("DynamicUrlKey")}")

        // The compose rule was created empty, so it finds the composition set here on the caller's
        // host instead of launching its own activity.
        caller.host.setContent {
            FreshDownloadLandingPage(
                logo = R.drawable.logo_sb,
                background = R.drawable.bg_sb,
                termsUrl = { URL("${caller.backend.url}terms") },
                bottomText = "Terms apply. 21+.",
                theme = object : FdlpTheme {
                    // Only logoTopPadding is overridden, so FdlpTheme's other members keep their
                    // defaults.
                    override val logoTopPadding = 120.dp
                },
                siteExperience = "US-NJ",
                product = "MinoTia",
                defaultPromoText = "Welcome to MinoTia",
                authenticationManager = object : FdlpAuthenticationManager {
                    // The landing page's log-in is the session's login: the sign-in page, or the biometric login once enrolled.
                    override fun login() = callbackFlow {
                        // callbackFlow stays open through awaitClose, so either callback can send
                        // later. trySend is used because the callbacks are not suspending.
                        caller.session.loginComposable(caller.host, createLoginIntent(caller.host).putExtra("UsingBiometrics", true), {
                            caller.host.startActivity(it)
                            trySend(LoginResult.InitiateLogin(it))
                        }) { trySend(LoginResult.LoginCompleted(it)) }
                        awaitClose()
                    }

                    // Emits once: it builds the registration intent, starts it on the host, and
                    // wraps it as InitiateLogin.
                    override fun signUp() = flow {
                        emit(LoginResult.InitiateLogin(caller.session.getSignupIntent(caller.host, createLoginIntent(caller.host, AccountPlatformEntry.REGISTRATION)).also(caller.host::startActivity)))
                    }
                },
                onEvent = { println("(c) landing page event: ${it::class.simpleName}") },
            )
        }
        // Waits for composition and layout, so the decor view has a size before it is drawn.
        compose.waitForIdle()
        val root = caller.host.window.decorView
        // The screenshot.dir system property, when set, replaces the default folder, and mkdirs
        // creates the folder if it is missing.
        val file = File(System.getProperty("screenshot.dir") ?: "target/screenshots", "fresh-download-landing-page.png")
        file.parentFile.mkdirs()
        // Draws the decor view into an ARGB_8888 bitmap of its own size and writes it as a PNG;
        // PNG is lossless, so the quality of 100 has no effect.
        Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            .let { bmp -> file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        compose.onNodeWithTag(TEST_TAG_BUTTON_LOGIN).performClick()
        // Idles the main looper on every check until an activity has been started, for at most 10
        // seconds; waitUntil throws if none appears.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); shadowOf(caller.host).peekNextStartedActivity() != null }
        val login = shadowOf(caller.host).nextStartedActivity
        println("(c) landing page: screenshot $file; Log in starts ${login?.component?.className} at ${login?.getStringExtra("DynamicUrlKey")}")
    }
}
