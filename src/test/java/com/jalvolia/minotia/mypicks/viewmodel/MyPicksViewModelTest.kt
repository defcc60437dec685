package com.jalvolia.minotia.mypicks.viewmodel

import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.redux.actions.RefreshTabAction
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyPicksViewModelTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @After
    fun tearDown() = backend.close()

    private fun viewModel(): MyPicksViewModel {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return ViewModelProvider(activity)[MyPicksViewModel::class.java]
    }

    @Test
    fun `refreshing a tab from Hilt's view model selects it and records the refresh`() {
        val store = viewModel().store

        store.dispatch(RefreshTabAction(MyPicksTab.RECENT))

        assertEquals(MyPicksTab.RECENT, store.state.selectedTab)
        assertTrue(store.state.lastRefreshTime.time > 0)
        assertFalse(store.state.isRefreshing)
    }
}
