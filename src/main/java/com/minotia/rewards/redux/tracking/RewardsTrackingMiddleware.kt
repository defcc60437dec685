/*
 * Builds a middleware that passes the event of each RewardsTrackingAction to the tracking
 * coordinator and lets every action continue down the chain.
 */
package com.minotia.rewards.redux.tracking

import com.minotia.rewards.redux.RewardsTrackingAction
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.createMiddleware as middleware
import com.jalvolia.minotia.tracking.TrackingCoordinator

fun createRewardsTrackingMiddleware(trackingCoordinator: TrackingCoordinator): (Store<Any>) -> ((Action) -> Unit) -> (Action) -> Unit =
    middleware { _, next, action ->
        if (action is RewardsTrackingAction) {
            // The event is tracked before the action reaches later middleware and the reducer.
            trackingCoordinator.track(action.event)
        }
        // The action goes on down the chain unchanged.
        next(action)
    }
