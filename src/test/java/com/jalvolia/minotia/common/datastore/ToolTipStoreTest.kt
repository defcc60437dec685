package com.jalvolia.minotia.common.datastore

import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The lobby's pickable card tooltip flags, in the store the app's Hilt graph hands the home. */
@RunWith(RobolectricTestRunner::class)
class ToolTipStoreTest {
    @Test
    fun `the pickable card tooltip is due once the first launch is over, until it is marked seen`() = BackendStandIn.start().use { backend ->
        System.setProperty(BackendUrlSetting.PROPERTY, backend.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val store = ViewModelProvider(activity)[PickExperienceViewModel::class.java].pickExperienceSystem.toolTipStore

        runBlocking {
            // An unknown first launch keeps it hidden.
            assertFalse(store.showPlayerHeadshotTooltip.first())
            store.setPreference("is_first_install_launch", false)
            assertTrue(store.showPlayerHeadshotTooltip.first())

            val marking = launch(Dispatchers.IO) { store.markPickableCardToolTipAsSeen() }
            withTimeout(10_000) { store.showPlayerHeadshotTooltip.first { !it } }
            marking.cancel()
        }
    }
}
