/*
 * Middleware that runs ahead of the reducers and reads the current state as a MyPicksState. For a
 * tab refresh request it dispatches three follow-up actions through the store before passing the
 * original action on. So the load action, RefreshFinished and TabRefreshed are all dispatched
 * before the RefreshTabAction itself reaches next.
 */
package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.redux.Store
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.createMiddleware

import com.jalvolia.minotia.mypicks.redux.actions.LiveLoadAction
import com.jalvolia.minotia.mypicks.redux.actions.RecentLoadAction
import com.jalvolia.minotia.mypicks.redux.actions.RefreshTabAction
import com.jalvolia.minotia.mypicks.redux.actions.UpcomingLoadAction

import com.jalvolia.minotia.mypicks.redux.actions.TabRefreshed

import com.jalvolia.minotia.mypicks.redux.actions.RefreshFinished

import com.jalvolia.minotia.mypicks.redux.MyPicksState

/**
 * Turns a [RefreshTabAction] into the load action of the requested tab, unless a refresh is already running.
 */
fun createMyPicksRefreshMiddleware(): (Store<Any>) -> ((ReduxAction) -> Unit) -> (ReduxAction) -> Unit =
    createMiddleware<Any> { store, next, action ->
        val dispatch = store.dispatch
        // The cast throws if the store holds any other state type, so this middleware works only
        // with a MyPicksState store.
        val currentState = store.state as MyPicksState
        // While isRefreshing is true, the request is not acted on here and only continues down the
        // chain.
        if (action is RefreshTabAction && !currentState.isRefreshing) {
            val tab = action.tab;
            val firstLoad = action.isFirstLoad;
            val onLoaded = action.onLoaded;
            when (tab) {
                MyPicksTab.UPCOMING -> dispatch(UpcomingLoadAction(firstLoad, tab, onLoaded))
                MyPicksTab.LIVE -> dispatch(LiveLoadAction(firstLoad, tab, onLoaded))
                MyPicksTab.RECENT -> dispatch(RecentLoadAction(firstLoad, tab, onLoaded))
                else -> Unit
            }
            // Dispatched after the load action and before TabRefreshed, which carries the tab that
            // was requested.
            dispatch(RefreshFinished)
            dispatch(TabRefreshed(tab))
        }
        // Every action carries on down the chain, so reducers still see every RefreshTabAction.
        next(action)
    }
