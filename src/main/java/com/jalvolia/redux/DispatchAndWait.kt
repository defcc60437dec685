/*
 * Adds a dispatch that waits for a matching state, and the interface that supplies global
 * middleware.
 */
package com.jalvolia.redux

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first

/**
 * Dispatches [action] and suspends, in [callContext], until the store holds a state that passes
 * [waitForState] (the current state counts); returns that state.
 */
suspend fun <State> Store<State>.dispatch(
    callContext: CoroutineScope,
    action: Action,
    waitForState: (State) -> Boolean,
): State {
    // Subscribed before the dispatch, so a state the action reaches at once is not missed.
    val awaited = callContext.async(start = CoroutineStart.UNDISPATCHED) { stateFlow.first(waitForState) }
    // The action is dispatched even when the current state already passes; in that case awaited
    // has already completed.
    dispatch(action)
    // StateFlow conflates, so a state that is replaced before the collector sees it is never
    // tested.
    return awaited.await()
}

/** The middleware every store of an SDK built by the app adds to its own. */
fun interface GlobalMiddlewareProvider {
    fun get(): List<Middleware<Any>>
}
