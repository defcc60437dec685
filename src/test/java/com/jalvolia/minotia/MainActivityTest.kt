package com.jalvolia.minotia

import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.jalvolia.minotia.bootstrapping.redux.BootstrapAction
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.settings.AppSettings
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The start-up, from MainActivity against the back-end stand-in, on a device without location permission. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun stopBackend() = backend.close()

    @Test
    fun settingsLoadThenThePrimerAsksForLocationAndARefusalLeadsToThePermissionScreen() {
        // Polls the bootstrap store's state for up to ten seconds, idling the main looper each
        // time so that posted start-up work can finish.
        rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); rule.activity.bootstrapSystem.store.state.isBootstrapped }
        rule.onNodeWithText("Allow location access").assertExists()
        screenshot(rule.activity, "location-primer.png")

        rule.onNodeWithText("Continue").performClick()
        // Robolectric records the permission request instead of showing a dialog; its code and
        // permissions are fed back to the activity with every permission denied.
        val request = shadowOf(rule.activity).lastRequestedPermission
        rule.activity.onRequestPermissionsResult(
            request.requestCode,
            request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED },
        )

        rule.onNodeWithText("Location access is off").assertExists()
        screenshot(rule.activity, "location-permission.png")
    }

    @Test
    fun aBlockedVersionShowsTheMinAppScreen() {
        // Dispatching SettingsLoaded directly, with 999999999 as the settings' first value and
        // nulls elsewhere, reaches the min-app screen without waiting for any network call.
        rule.activity.bootstrapSystem.store.dispatch(
            BootstrapAction.SettingsLoaded(AppSettings("999999999", null, null), null, null),
        )
        rule.onNodeWithContentDescription("Min App MinoTia Logo").assertExists()
    }
}
