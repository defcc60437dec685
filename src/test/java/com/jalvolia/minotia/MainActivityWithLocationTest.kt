/*
 * Checks that a start with fine location already granted shows neither the location primer nor the
 * permission screen.
 */
package com.jalvolia.minotia

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start-up on a device where location is already allowed: no primer, straight home. */
@RunWith(RobolectricTestRunner::class)
class MainActivityWithLocationTest {
    /**
     * This is not a rule by itself; it only runs inside the chain below.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }).around(compose)

    @Test
    fun withLocationAllowedHomeOpens() {
        compose.onNodeWithText("Allow location access").assertDoesNotExist()
        compose.onNodeWithText("Location access is off").assertDoesNotExist()
    }
}
