/*
 * Checks that the overrideValue extension writes a feature-flag override that the view model's
 * appFeatureFlagCoordinator later returns. The write finishes asynchronously, so the test polls
 * getOverride for up to 15 seconds, draining the main looper on each pass.
 */
package com.jalvolia.minotia.ui.devsettings.experiments

import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.devsettings.options.experiments.overrideValue
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FeatureFlagViewModelTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @After
    fun tearDown() = backend.close()

    @Test
    fun `an override set in dev settings is kept and read back`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[FeatureFlagViewModel::class.java]
        // The flag starts with no override.
        assertNull(viewModel.appFeatureFlagCoordinator.getOverride("DevSettingsTestFlag"))

        viewModel.overrideValue("DevSettingsTestFlag", "on")
        val deadline = System.currentTimeMillis() + 15_000
        while (viewModel.appFeatureFlagCoordinator.getOverride("DevSettingsTestFlag") == null && System.currentTimeMillis() < deadline) {
            // Draining the main looper lets any main-thread part of the write run, and the sleep
            // gives the background part time to finish.
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }

        assertEquals("on", viewModel.appFeatureFlagCoordinator.getOverride("DevSettingsTestFlag"))
    }
}
