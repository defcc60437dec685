/*
 * Holds the rewards Redux store, created once at construction from the injected container's
 * initial state, the selectedTabReducer (imported as rewardsReducer) and a chain holding a single
 * tracking middleware bound to the injected TrackingCoordinator.
 */
package com.minotia.rewards.viewmodel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.jalvolia.minotia.di.RewardsContainerImpl
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.combineMiddleware
import com.jalvolia.redux.createStore
import com.minotia.rewards.redux.reducers.selectedTabReducer as rewardsReducer
import com.minotia.rewards.redux.tracking.createRewardsTrackingMiddleware as rewardsTrackingMiddleware
import com.minotia.rewards.redux.RewardsContainer
import com.minotia.rewards.redux.RewardsState
import com.jalvolia.minotia.tracking.TrackingCoordinator

@HiltViewModel
internal class RewardsViewModel @Inject constructor(
    container: RewardsContainerImpl,
    trackingCoordinator: TrackingCoordinator,
) : ViewModel() {

    /**
     * Exposes the injected implementation under the RewardsContainer type, so callers reach only
     * that type's members.
     */
    val container: RewardsContainer = container

    val store: ReduxStore<RewardsState> = run {
        val initialState = container.createInitialState()
        val middleware = combineMiddleware<RewardsState>(
            listOf(
                rewardsTrackingMiddleware(trackingCoordinator),
            )
        )

        createStore(
            reducer = rewardsReducer,
            state = initialState,
            enhancer = middleware
        )
    }
}
