/*
 * Checks three things about the app-config store: it starts on production, a SetEnvironment action
 * changes its state at once, and a new AppConfigSystem on the same context starts with the stored
 * value.
 */
package com.jalvolia.minotia.appconfig

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigSystemTest {
    @Test
    fun setEnvironmentIsReducedAndStoredForTheNextStart() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val system = AppConfigSystem(context)
        assertEquals(AppEnvironment.PRODUCTION, system.store.state.appConfig.environment)

        // The next line reads the state without waiting, so the change is expected to be visible
        // as soon as dispatch returns.
        system.store.dispatch(AppConfigAction.SetEnvironment(AppEnvironment.ODI))

        assertEquals(AppEnvironment.ODI, system.store.state.appConfig.environment)
        // A new process reads the stored environment.
        assertEquals(AppEnvironment.ODI, AppConfigSystem(context).store.state.appConfig.environment)
    }
}
