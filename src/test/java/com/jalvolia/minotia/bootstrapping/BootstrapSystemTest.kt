/*
 * Runs BootstrapSystem's start-up with a stubbed settings service and checks the state it reaches.
 * Loaded settings mark the app as bootstrapped, while an HTTP 406 marks an update as required and
 * leaves the settings null. The system is assembled from real feature-flag and config parts over
 * the Robolectric context. start runs on the main dispatcher while the test drives the main looper
 * until it completes.
 */
package com.jalvolia.minotia.bootstrapping

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagSystem
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.settings.AppSettings
import com.jalvolia.minotia.settings.AppSettingsService
import com.jalvolia.networking.calladapter.NetworkResult
import com.jalvolia.networking.calladapter.NetworkResultWithError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BootstrapSystemTest {
    private fun system(result: NetworkResult<AppSettings>): BootstrapSystem {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val frc = FRCFeatureFlagSystem(AppConfigSystem(context))
        // Returns the same result on every call, so each test fixes the outcome of the settings
        // fetch.
        val service = object : AppSettingsService {
            override suspend fun getAppSettings() = result
        }
        return BootstrapSystem(service, Bootstrapper(context, frc), FrcFeatureFlagManager(frc))
    }

    /** Runs the start-up as the app does, on the main thread, letting the main looper run. */
    private fun BootstrapSystem.startOnMainLooper() {
        // The coroutine only makes progress while the main looper runs on this thread, so the loop
        // idles the looper until the job completes; waiting on the job without idling would stall.
        val job = CoroutineScope(Dispatchers.Main).launch { start() }
        while (!job.isCompleted) ShadowLooper.idleMainLooper()
    }

    @Test
    fun loadedSettingsStartRemoteConfigAndReachTheState() {
        val settings = AppSettings("1", "api-key", "project")
        val system = system(NetworkResultWithError.Success(settings))

        system.startOnMainLooper()

        val state = system.store.state
        assertTrue(state.isBootstrapped)
        assertFalse(state.isUpdateRequired)
        // The stored settings are exactly those the service returned.
        assertEquals(settings, state.settings)
        // Read from Remote Config on the settings' Firebase app (here: the bundled defaults).
        assertEquals(0L, state.versionBlockConfig?.minimumVersion)
    }

    @Test
    fun http406RequiresAnUpdate() {
        // An HttpError with no error body and status 406.
        val system = system(NetworkResultWithError.HttpError(null, 406))

        system.startOnMainLooper()

        val state = system.store.state
        assertTrue(state.isUpdateRequired)
        // The HTTP status is kept as the code of the state's error.
        assertEquals(406, state.error?.code)
        assertNull(state.settings)
    }
}
