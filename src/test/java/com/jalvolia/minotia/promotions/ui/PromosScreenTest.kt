package com.jalvolia.minotia.promotions.ui

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The graph's `promos` route (the app link `promos`) shows the promotions the back end's query gives. */
@RunWith(RobolectricTestRunner::class)
class PromosScreenTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun stopBackend() = backend.close()

    @Test
    fun thePromosRouteShowsTheQueriedPromotions() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        rule.waitForIdle()

        activity.navigationManager.navigate(PermissionsNav("promos"))
        // The promotion store answers on the main looper; the home (its header's login) has gone.
        rule.waitUntil(20_000) {
            ShadowLooper.idleMainLooper()
            rule.onAllNodesWithText("Deposit match").fetchSemanticsNodes().isNotEmpty() &&
                rule.onAllNodesWithText("Log In").fetchSemanticsNodes().isEmpty()
        }
    }
}
