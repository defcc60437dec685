/*
 * Builds RewardsViewModel from RewardsContainerImpl and a TrackingCoordinator whose manager
 * records every event, then checks that tracking and tab selection are handled apart. A tracking
 * action forwards its prebuilt event unchanged, and SelectTab changes the selected tab and extra
 * without sending anything.
 */
package com.minotia.rewards

import com.jalvolia.minotia.di.RewardsContainerImpl
import com.jalvolia.minotia.tracking.TrackingCoordinator
import com.jalvolia.minotia.tracking.common.EventData
import com.jalvolia.tracking.manager.TrackingEvent
import com.jalvolia.tracking.manager.TrackingManager
import com.minotia.rewards.model.RewardsTab
import com.minotia.rewards.redux.RewardsAction
import com.minotia.rewards.redux.RewardsTrackingAction
import com.minotia.rewards.state.RewardsEventAction
import com.minotia.rewards.viewmodel.RewardsViewModel
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rewards page's store as Hilt builds it: tabs switch, and tab clicks are tracked. */
class RewardsViewModelTest {
    private val sent = mutableListOf<TrackingEvent>()
    private val manager = object : TrackingManager {
        override fun track(event: TrackingEvent) { sent += event }
        override fun setUserKey(userKey: String?) = Unit
    }

    @Test
    fun tabClickIsTrackedAndTheTabShows() {
        val viewModel = RewardsViewModel(RewardsContainerImpl(), TrackingCoordinator(manager))
        // PROMOS is the starting tab.
        assertEquals(RewardsTab.PROMOS, viewModel.store.state.selectedTab)

        val event = EventData(action = RewardsEventAction.CLICK_DYNASTY_REWARDS).trackingEvent
        viewModel.store.dispatch(RewardsTrackingAction(event))
        viewModel.store.dispatch(RewardsAction.SelectTab(RewardsTab.DYNASTY, extra = "42"))

        // Exactly that one event arrives; the SelectTab dispatch added none.
        assertEquals(listOf(event), sent)
        assertEquals(RewardsTab.DYNASTY, viewModel.store.state.selectedTab)
        // The extra passed with SelectTab is stored as given.
        assertEquals("42", viewModel.store.state.extra)
    }
}
