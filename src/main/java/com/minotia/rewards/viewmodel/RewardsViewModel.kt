package com.minotia.rewards.viewmodel

import androidx.lifecycle.ViewModel
import com.jalvolia.minotia.di.RewardsContainerImpl
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.combineMiddleware
import com.jalvolia.redux.createStore
import com.minotia.rewards.redux.reducers.rewardsReducer
import com.minotia.rewards.redux.tracking.rewardsTrackingMiddleware
import rewards.RewardsContainer
import rewards.RewardsState
import tracking.TrackingCoordinator

internal class RewardsViewModel(
    container: RewardsContainerImpl,
    trackingCoordinator: TrackingCoordinator,
) : ViewModel() {

    /**
     * The concrete implementation is stored under the RewardsContainer interface type.
     */
    val container: RewardsContainer = container

    /**
     * Built once when the ViewModel is created; tracking is the only middleware in this store.
     */
    val store: ReduxStore<RewardsState> = run {
        val initialState = container.createInitialState()
        val middleware = combineMiddleware(
            listOf(
                rewardsTrackingMiddleware(trackingCoordinator),
            )
        )

        createStore(
            reducer = rewardsReducer,
            initialState = initialState,
            enhancer = middleware
        )
    }
}
