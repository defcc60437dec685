/*
 * Defines the store contract and the middleware shape, and derives read-only StateFlows of one
 * part of the state. select starts from the selector applied to the current value and collects
 * eagerly until scope is cancelled. Being a StateFlow, it drops results equal to the last one, so
 * a selector of one field stays silent while only other fields change. The remaining functions and
 * typealiases are other names for the same things.
 */
package com.jalvolia.redux

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** Marker for everything a store can be sent. */
interface Action

typealias ReduxAction = Action

/** Holds one state; [dispatch] runs the action through the middleware chain and the reducer. */
interface Store<State> {
    /**
     * Declared var, so the dispatch function can be reassigned after the store is built.
     */
    var dispatch: (Action) -> Unit
    val stateFlow: StateFlow<State>
    val state: State
}

typealias ReduxStore<State> = Store<State>

/**
 * A middleware takes the store, then the next dispatch, and returns the dispatch that wraps it.
 */
typealias Middleware<State> = (Store<State>) -> ((Action) -> Unit) -> (Action) -> Unit

/** A state flow of one part of the state, which emits only when that part changes. */
fun <S, R> StateFlow<S>.select(scope: CoroutineScope, selector: (S) -> R): StateFlow<R> =
    map(selector).stateIn(scope, SharingStarted.Eagerly, selector(value))

fun <S, R> StateFlow<S>.mapState(scope: CoroutineScope, selector: (S) -> R): StateFlow<R> = select(scope, selector)

@JvmName("selectFrom")
fun <S, R> select(stateFlow: StateFlow<S>, scope: CoroutineScope, selector: (S) -> R): StateFlow<R> =
    stateFlow.select(scope, selector)

@JvmName("mapStateFrom")
fun <S, R> mapState(stateFlow: StateFlow<S>, scope: CoroutineScope, selector: (S) -> R): StateFlow<R> =
    stateFlow.select(scope, selector)

// Other spellings the callers use for the store's members.
val <State> Store<State>.dispatcher: (Action) -> Unit get() = dispatch

fun <State> Store<State>.stateFlow(): StateFlow<State> = stateFlow

fun <State> Store<State>.observeState(): StateFlow<State> = stateFlow
