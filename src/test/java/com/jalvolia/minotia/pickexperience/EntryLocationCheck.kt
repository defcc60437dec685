/*
 * Test helper that prepares the app before MainActivity opens. It signs in through the user auth
 * store, grants fine location, marks the notification primer as seen in the device data store, and
 * hands a device location to the LocationManager shadow while a check is running. The application
 * is fetched on each access instead of being held.
 */
package com.jalvolia.minotia.pickexperience

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.common.datastore.UserActionsDataStoreImpl
import com.jalvolia.minotia.common.system.InitAction
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.ui.MainApplication
import com.jalvolia.minotia.userAuth.Authentication
import com.jalvolia.minotia.userAuth.UserAuthState
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** What a pick-slip entry's location check needs in tests: a signed-in user, the location allowed, and the device's location. */
object EntryLocationCheck {
    /**
     * A getter rather than a stored value, so each use reaches the application of the test that is
     * currently running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MainApplication>()

    /**
     * Signs in (the stand-in's session) and allows the location; before MainActivity opens. A returning user has
     * answered the notification primer ([primerAnswered]); else the lobby pops it once the user is there.
     */
    fun signInWithLocation(primerAnswered: Boolean = true) {
        // Optional, so a test can leave the primer unanswered and see the lobby pop it.
        if (primerAnswered) answerNotificationPrimer()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val signedIn = UserAuthState(authentication = Authentication(jwe = BackendStandIn.SESSION_JWE, visitorId = "visitor-7", userKey = "user-42"))
        // The session of the last run is restored in the background at start; it must not undo ours.
        repeat(3) {
            // Dispatched three times, 100 ms apart, so that a later background restore lands
            // before the final dispatch of the signed-in state.
            app.userAuthSystem.store.dispatch(InitAction(signedIn))
            Thread.sleep(100)
        }
    }

    /** A returning user's answer to the notification primer (stored on the device): the lobby does not pop it. */
    fun answerNotificationPrimer() = runBlocking { UserActionsDataStoreImpl(app).userHasSeenNotificationPrimer() }

    /** Gives the device's location (in New Jersey) to a location check under way. */
    fun locateDevice() {
        // Robolectric backs this with a shadow, which is what allows the location to be simulated.
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only enabled providers are considered, and the first one is used. With none enabled, no
        // location is given and the check stays pending.
        locationManager.getProviders(true).firstOrNull()?.let {
            // The timestamp is set to now, so the fix carries a current time instead of zero.
            shadowOf(locationManager).simulateLocation(Location(it).apply { latitude = 40.22; longitude = -74.76; time = System.currentTimeMillis() })
        }
    }
}
