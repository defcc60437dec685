/*
 * Opens MainActivity with a signed-in user and the fine-location permission granted, then follows
 * the start-up location check through GeolocationSettingsViewModel. Once the status reaches
 * FetchingLocation, locateAt simulates a location on the shadow LocationManager. awaitStatus then
 * polls until the status becomes Cached or Error. The first point ends Cached, with the state code
 * "NJ" and the licence key from the backend. The second ends in an Error that carries the
 * backend's code, and MinoTiaHeaderViewModel then shows the check as FAILURE. The polling loops
 * both run the main looper and sleep, so main-thread callbacks and work on other threads both move
 * on.
 */
package com.jalvolia.minotia.geolocation

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.common.system.InitAction
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.geolocation.core.GeolocationStatus
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.ui.MainApplication
import com.jalvolia.minotia.ui.devsettings.geolocation.GeolocationSettingsViewModel
import com.jalvolia.minotia.userAuth.Authentication
import com.jalvolia.minotia.userAuth.UserAuthState
import com.minotia.header.state.GeoloationStatus
import com.minotia.header.viewmodel.MinoTiaHeaderViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The location check the lobby starts when the app opens, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class GeolocationCheckTest {
    /**
     * The backend starts when the test instance is built, and its URL is in the property before
     * openApp creates the activity.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @After
    fun tearDown() = backend.close()

    /** A signed-in user with a visitor id, the location allowed, and MainActivity opened. */
    private lateinit var activity: MainActivity

    private fun openApp(): GeolocationSettingsViewModel {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The session of the last run is restored in the background at start; it must not undo ours.
        val signedIn = UserAuthState(authentication = Authentication(jwe = BackendStandIn.SESSION_JWE, visitorId = "visitor-7", userKey = "user-42"))
        // The InitAction is dispatched three times with pauses between, so the last dispatch lands
        // after the background restore has had time to run.
        repeat(3) {
            app.userAuthSystem.store.dispatch(InitAction(signedIn))
            Thread.sleep(100)
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Takes the view model with the activity as its owner.
        return ViewModelProvider(activity)[GeolocationSettingsViewModel::class.java]
    }

    /**
     * Polls for up to 15 000 ms. If done never holds, it still returns the current status, so the
     * caller's cast is what fails the test.
     */
    private fun GeolocationSettingsViewModel.awaitStatus(done: (GeolocationStatus) -> Boolean): GeolocationStatus {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done(state.value.status) && System.currentTimeMillis() < deadline) {
            // Running the main looper delivers posted callbacks, and the 20 ms sleep gives other
            // threads time to work.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return state.value.status
    }

    /** Sends the device's location once the check has asked for it. */
    private fun GeolocationSettingsViewModel.locateAt(latitude: Double, longitude: Double) {
        awaitStatus { it == GeolocationStatus.FetchingLocation }
        // The simulated fix goes to the first enabled provider.
        val provider = locationManager.getProviders(true).first()
        shadowOf(locationManager).simulateLocation(
            Location(provider).apply {
                this.latitude = latitude
                this.longitude = longitude
                time = System.currentTimeMillis()
            },
        )
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun `the start check fetches a licence and verifies the device's location`() {
        val viewModel = openApp()
        viewModel.locateAt(40.22, -74.76)

        val status = viewModel.awaitStatus { it is GeolocationStatus.Cached || it is GeolocationStatus.Error }
        // The cast throws, failing the test, if the check ended in Error instead of Cached.
        assertEquals("NJ", (status as GeolocationStatus.Cached).location)
        assertEquals("stand-in-license", viewModel.state.value.settings?.license?.key)
    }

    @Test
    fun `a location outside the boundary is refused with the back end's code`() {
        val viewModel = openApp()
        viewModel.locateAt(34.05, -118.24)

        val status = viewModel.awaitStatus { it is GeolocationStatus.Cached || it is GeolocationStatus.Error }
        // The cast throws if the check was cached instead of refused.
        assertEquals("GEO-2007", (status as GeolocationStatus.Error).errorCode)
        // The header marks the failed check.
        val header = ViewModelProvider(activity)[MinoTiaHeaderViewModel::class.java]
        val deadline = System.currentTimeMillis() + 5_000
        // The header's store is polled for up to 5 000 ms, because its status changes after the
        // view model's status.
        while (header.store.state.geolocationStatus != GeoloationStatus.FAILURE && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(GeoloationStatus.FAILURE, header.store.state.geolocationStatus)
    }
}
