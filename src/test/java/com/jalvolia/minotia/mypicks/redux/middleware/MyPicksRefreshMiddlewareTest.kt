/*
 * Puts a recording middleware ahead of createMyPicksRefreshMiddleware, so every action passing
 * down the chain is logged in order, including those the refresh middleware dispatches itself. A
 * RefreshTabAction for LIVE must lead to a LiveLoadAction with the same callback, then
 * RefreshFinished and TabRefreshed. When the state already shows a refresh running, only the
 * refresh action itself is seen.
 */
package com.jalvolia.minotia.mypicks.redux.middleware

import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.actions.LiveLoadAction
import com.jalvolia.minotia.mypicks.redux.actions.RefreshFinished
import com.jalvolia.minotia.mypicks.redux.actions.RefreshTabAction
import com.jalvolia.minotia.mypicks.redux.actions.TabRefreshed
import com.jalvolia.redux.Action
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import org.junit.Assert.assertEquals
import org.junit.Test

class MyPicksRefreshMiddlewareTest {

    private fun dispatched(state: MyPicksState, action: Action): List<Action> {
        val seen = mutableListOf<Action>()
        val recorder: (com.jalvolia.redux.Store<Any>) -> ((Action) -> Unit) -> (Action) -> Unit =
            { _ -> { next -> { a -> seen += a; next(a) } } }
        // The reducer ignores actions, so the state stays the one passed in, and an isRefreshing
        // of true stays true for the whole dispatch.
        val store = createStore<Any>({ s, _ -> s }, state, applyMiddleware(listOf(recorder, createMyPicksRefreshMiddleware())))
        store.dispatch(action)
        return seen
    }

    @Test
    fun refreshOfATabLoadsThatTab() {
        val action = RefreshTabAction(MyPicksTab.LIVE, isFirstLoad = true)
        val seen = dispatched(MyPicksState(), action)
        assertEquals(
            listOf(action, LiveLoadAction(true, MyPicksTab.LIVE, action.onLoaded), RefreshFinished, TabRefreshed(MyPicksTab.LIVE)),
            seen,
        )
    }

    @Test
    fun refreshIsDroppedWhileOneRuns() {
        val action = RefreshTabAction(MyPicksTab.UPCOMING)
        // The dropped refresh dispatches nothing further, not even RefreshFinished.
        assertEquals(listOf<Action>(action), dispatched(MyPicksState(isRefreshing = true), action))
    }
}
