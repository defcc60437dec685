/*
 * Composes FreshDownloadLandingPage with auth flows that never emit, records the events it reports
 * through onEvent, and checks two launches. On a first launch, the promotion node shows
 * defaultPromoText when no promotion is available, and the skip button reports OnSkip after
 * OnPageLoad. A later launch is set up by writing the first-launch flag into the "ap-test"
 * preferences the SDK was started with. On that launch the page reports OnSkip by itself, with no
 * page-load event and no skip button.
 */
package com.jalvolia.accountplatform.fdlp

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.AccountPlatformTestSdk
import com.jalvolia.accountplatform.R
import com.jalvolia.accountplatform.fdlp.auth.FdlpAuthenticationManager
import com.jalvolia.accountplatform.fdlp.auth.domain.model.LoginResult
import com.jalvolia.accountplatform.fdlp.config.FdlpTheme
import com.jalvolia.accountplatform.fdlp.event.FdlpEvent
import com.jalvolia.accountplatform.util.APLocalStorage
import java.net.URL
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The fresh-download landing page as a host shows it, on the SDK the host started. */
@RunWith(RobolectricTestRunner::class)
class FreshDownloadLandingPageTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun withoutAPromotionThePageShowsTheDefaultTextAndSkipReachesTheHost() {
        AccountPlatformTestSdk(ApplicationProvider.getApplicationContext()).start()
        val events = mutableListOf<FdlpEvent>()
        rule.setContent {
            FreshDownloadLandingPage(
                logo = R.drawable.logo_sb,
                background = R.drawable.bg_sb,
                termsUrl = { URL("https://terms.example") },
                bottomText = "Terms apply",
                theme = object : FdlpTheme {
                    override val logoTopPadding: Dp = 100.dp
                },
                siteExperience = "US-NJ",
                product = "minotia",
                defaultPromoText = "Welcome to MinoTia",
                authenticationManager = object : FdlpAuthenticationManager {
                    // emptyFlow completes at once without a result, so no login, sign-up or auth
                    // flow can add to the events under test.
                    override fun login(): Flow<LoginResult> = emptyFlow()
                    override fun signUp(): Flow<LoginResult> = emptyFlow()
                    override fun auth(): Flow<LoginResult> = emptyFlow()
                },
                onEvent = { events += it },
            )
        }

        // The promotion text is checked before the click, while the page is still shown.
        rule.onNodeWithTag(TEST_TAG_PROMOTION).assertTextEquals("Welcome to MinoTia")
        rule.onNodeWithTag(TEST_TAG_SKIP).performClick()
        // Waits for the click's effects, so the skip event has been recorded before the list is
        // compared.
        rule.waitForIdle()

        // The list is compared in full and in order, so any extra or missing event fails the test.
        assertEquals(listOf(FdlpEvent.OnPageLoad, FdlpEvent.OnSkip), events)
    }

    @Test
    fun onALaterLaunchThePageIsSkippedOnce() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // The SDK was given an APLocalStorage over "ap-test", so the flag is written through
        // another APLocalStorage over that same preferences file.
        AccountPlatformTestSdk(application).start()
        // what the first launch's page left on the device
        APLocalStorage(application.getSharedPreferences("ap-test", Context.MODE_PRIVATE)).setBoolean("FirstLaunchSplashShown", true)
        val events = mutableListOf<FdlpEvent>()
        rule.setContent {
            FreshDownloadLandingPage(
                logo = R.drawable.logo_sb,
                background = R.drawable.bg_sb,
                termsUrl = { URL("https://terms.example") },
                bottomText = "Terms apply",
                theme = object : FdlpTheme {
                    override val logoTopPadding: Dp = 100.dp
                },
                siteExperience = "US-NJ",
                product = "minotia",
                defaultPromoText = "Welcome to MinoTia",
                authenticationManager = object : FdlpAuthenticationManager {
                    override fun login(): Flow<LoginResult> = emptyFlow()
                    override fun signUp(): Flow<LoginResult> = emptyFlow()
                    override fun auth(): Flow<LoginResult> = emptyFlow()
                },
                onEvent = { events += it },
            )
        }
        // No click happens here; waiting for idle lets the page act on the flag by itself.
        rule.waitForIdle()

        // The skip button never appears, and OnSkip is the only event, with no OnPageLoad before
        // it.
        rule.onNodeWithTag(TEST_TAG_SKIP).assertDoesNotExist()
        assertEquals(listOf(FdlpEvent.OnSkip), events)
    }
}
