/*
 * Builds a Redux middleware that lets each action pass down the chain first, then reads the
 * store's MyPicksState and dispatches a BrazeEvent for section loads and play-for-more opens.
 * Counts and titles therefore come from the state as it stands after next(action) returns. Every
 * other action is handed back unchanged with no extra dispatch.
 */
package com.jalvolia.minotia.mypicks.redux.tracking

import com.jalvolia.minotia.mypicks.redux.actions.MyPicksLoadAction
import com.jalvolia.minotia.mypicks.redux.actions.MyPicksSection
import com.jalvolia.minotia.mypicks.redux.actions.PlayForMoreOpenAction
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.tracking.braze.BrazePageEvent
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.ReduxStore
import com.jalvolia.redux.middleware
import com.jalvolia.redux.getState
import com.jalvolia.minotia.tracking.braze.BrazeEvent

fun createMyPicksBrazeTrackingMiddleware(): (ReduxStore<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit =
    middleware { store, next, action ->
        next(action)
        // The cast runs for every action, so a store whose state is not a MyPicksState throws here
        // even for actions this middleware ignores.
        val state = store.getState() as MyPicksState
        val dispatch = store.dispatch

        when (action) {
            is MyPicksLoadAction -> when (action.section) {
                // Each section reports the size of its own list; sections other than these three
                // reach the empty else branch and send nothing.
                MyPicksSection.UPCOMING -> {
                    // Going through store.dispatch sends the BrazeEvent through the whole chain
                    // again, this middleware and its cast included.
                    dispatch(
                        BrazeEvent(
                            BrazePageEvent.MY_PICKS_UPCOMING_LOAD,
                            activeEntryCount = state.upcoming.size
                        )
                    )
                }

                MyPicksSection.LIVE -> {
                    dispatch(
                        BrazeEvent(
                            BrazePageEvent.MY_PICKS_LIVE_LOAD,
                            activeEntryCount = state.live.size
                        )
                    )
                }

                MyPicksSection.RECENT -> {
                    dispatch(
                        BrazeEvent(
                            BrazePageEvent.MY_PICKS_RECENT_LOAD,
                            activeEntryCount = state.recent.size
                        )
                    )
                }

                else -> {}
            }

            is PlayForMoreOpenAction -> {
                val pickSlipDetails = state.pickSlipDetails

                // Here the draftGroupId field receives the selected league id itself, and
                // entryCount is the number of pick-slip entries.
                dispatch(
                    BrazeEvent(
                        BrazePageEvent.PLAY_FOR_MORE_LOAD,
                        draftGroupId = state.selectedLeagueId,
                        draftGroupName = pickSlipDetails.title,
                        entryCount = pickSlipDetails.entries.size
                    )
                )
            }
        }

        action
    }
