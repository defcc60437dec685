package com.jalvolia.minotia.ui.devsettings.geolocation

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.common.system.InitAction
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.navigation.PermissionsNav
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.ui.MainApplication
import com.jalvolia.minotia.userAuth.Authentication
import com.jalvolia.minotia.userAuth.UserAuthState
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The dev settings' geolocation screen: a licence, then a check with the native strategy. */
@RunWith(RobolectricTestRunner::class)
class GeolocationSettingsScreenTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    /**
     * The process's MainApplication; its userAuthSystem holds the session the launched activity's
     * screens read.
     */
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun tearDown() = backend.close()

    @Test
    fun `the screen fetches a licence and locates with a strategy`() {
        // The stand-in's settings carry no Firebase key; the settings' Firebase app is made here.
        if (FirebaseApp.getApps(app).none { it.name == "settingsApiFirebase" }) {
            // The app is registered only when no app by this name exists, since initializeApp
            // throws on a duplicate name.
            FirebaseApp.initializeApp(
                app,
                FirebaseOptions.Builder().setApiKey("key").setApplicationId("1:1:android:1").setProjectId("p").build(),
                "settingsApiFirebase",
            )
        }
        // Granted before launch, so the screen's location work runs without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // visitor-7 is the value later expected on the licence screen.
        val signedIn = UserAuthState(authentication = Authentication(jwe = BackendStandIn.SESSION_JWE, visitorId = "visitor-7"))
        // The same signed-in state is dispatched three times, 100 ms apart, all before the
        // activity launches.
        repeat(3) {
            app.userAuthSystem.store.dispatch(InitAction(signedIn))
            Thread.sleep(100)
        }
        // Opened by the navigation manager: by the deep link, the link's look-up would open the dev settings again mid-test.
        ActivityScenario.launch(MainActivity::class.java).onActivity { it.navigationManager.navigate(PermissionsNav("dev-settings")) }

        rule.onNodeWithText("Geolocation Client").performScrollTo().performClick()
        rule.onNodeWithText("Force Fetch License").performClick()
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("stand-in-license")).fetchSemanticsNodes().isNotEmpty() }
        // The visitor id comes from the session dispatched above.
        rule.onNodeWithText("visitor-7").assertExists()

        // The native strategy's button comes first; the check waits for the device's location.
        rule.onAllNodesWithText("Use GKAndroid (Force)")[0].performScrollTo().performClick()
        // The wait makes sure the simulated fix below arrives while the check is waiting for a
        // location.
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("Fetching Location")).fetchSemanticsNodes().isNotEmpty() }
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).simulateLocation(
            Location(locationManager.getProviders(true).first()).apply {
                latitude = 40.22
                longitude = -74.76
                time = System.currentTimeMillis()
            },
        )
        // The screen is expected to resolve this fix to "NJ".
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("NJ")).fetchSemanticsNodes().isNotEmpty() }
    }
}
