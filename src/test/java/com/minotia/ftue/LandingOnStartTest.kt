/*
 * Runs the whole app from MainActivity, with remote config read from a temporary file whose
 * landing-page setting is enabled, and follows the landing page's two buttons. The RuleChain's
 * outer rule sets the config property and grants fine location before the compose rule launches
 * the activity, so both are in place at start-up. BackendStandIn answers the app's backend calls,
 * and tearDown removes the property and the file.
 */
package com.minotia.ftue

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.APWebViewActivity
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The onboarding from MainActivity: with remote config's landing page on, it opens over the home at start; "Get started" goes on to the notification primer, "Log in" to the login page. */
@RunWith(RobolectricTestRunner::class)
class LandingOnStartTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val serverFile = File.createTempFile("remote-config", ".json").apply {
        // Here LandingPageConfig holds JSON inside an escaped string, and $100 stays literal
        // because a digit cannot begin a Kotlin template.
        writeText("""{"LandingPageConfig": "{\"isEnabled\":true,\"overrideOfferCopy\":\"Play for $100\"}"}""")
    }
    /**
     * Not annotated as a rule, so it runs only inside the chain below, after the outer rule's
     * before().
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            System.setProperty("minotia.remoteconfig.file", serverFile.path)
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }).around(compose)

    @After
    fun tearDown() {
        System.clearProperty("minotia.remoteconfig.file")
        serverFile.delete()
        backend.close()
    }

    @Test
    fun theLandingPageOpensAtStartAndGetStartedLeadsToThePrimer() {
        // Waits up to 30 s for the landing page's offer text, which appears only once start-up has
        // loaded the config.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Play for $100").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Get started").performClick()
        compose.waitForIdle()

        // Not now is the notification primer's button, so finding it shows the primer is open.
        compose.onNodeWithText("Not now").assertExists()
    }

    @Test
    fun theLandingPagesLogInOpensTheLoginPage() {
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Play for $100").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Log in").performClick()
        compose.waitForIdle()

        // nextStartedActivity is the intent Robolectric recorded from the last startActivity. A
        // null means Log in started nothing, and error then fails the test.
        val started = shadowOf(compose.activity).nextStartedActivity ?: error("nothing started")
        assertEquals(APWebViewActivity::class.java.name, started.component?.className)
    }
}
