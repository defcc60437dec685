package com.minotia.header

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The header on the home, signed out, from MainActivity: login shown, the avatar opens the profile menu. */
@RunWith(RobolectricTestRunner::class)
class HeaderOnHomeTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }).around(compose)

    @Test
    fun signedOutHeaderOffersLoginAndOpensTheProfileMenu() {
        compose.onNodeWithText("Log In").assertExists()
        compose.onNodeWithContentDescription("Profile").performClick()
        compose.waitForIdle()

        compose.onNodeWithText("General").assertExists()
        compose.onNodeWithText("Financial Center").performScrollTo().performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Balance Details").assertExists()
    }

    @Test
    fun theProfileWithdrawButtonOpensTheWithdrawPage() {
        compose.onNodeWithContentDescription("Profile").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Withdraw").performScrollTo().performClick()
        compose.waitForIdle()

        compose.onNodeWithText("General").assertDoesNotExist()
        compose.onNodeWithText("Withdraw").assertExists()
    }
}
