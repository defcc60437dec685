package com.jalvolia.minotia

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A link that starts MainActivity opens its screen through the graph's deep links. */
@RunWith(RobolectricTestRunner::class)
class MainActivityLinkTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun stopBackend() = backend.close()

    @Test
    fun aHomeLinkOpensHomeInsteadOfTheStartScreen() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://home"), ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).use {
            // waitForIdle lets composition and navigation settle before the primer's absence is
            // checked.
            rule.waitForIdle()
            rule.onNodeWithText("Allow location access").assertDoesNotExist()
        }
    }

    @Test
    fun aLinkBroughtToTheRunningAppOpensItsScreen() {
        val primer = "Allow location access"
        val activity = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waiting for the primer first proves that the running activity sits on the start screen
        // before the link arrives.
        rule.waitUntil(20_000) { rule.onAllNodesWithText(primer).fetchSemanticsNodes().isNotEmpty() }

        // newIntent delivers the link to the activity that already exists, rather than launching a
        // new one.
        activity.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://home")))

        rule.waitUntil(20_000) { rule.onAllNodesWithText(primer).fetchSemanticsNodes().isEmpty() }
    }
}
