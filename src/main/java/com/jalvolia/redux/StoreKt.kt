/*
 * Creates stores whose state lives in a MutableStateFlow, and composes reducers. When an enhancer
 * is given, createStore hands itself to the enhancer as the base creator, which then builds the
 * plain store without an enhancer and wraps it.
 */
package com.jalvolia.redux

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Runs the reducers in order, each getting the previous one's result; with no reducers, the state
 * passes through unchanged.
 */
fun <State> combineReducers(
    vararg reducers: (State, Action) -> State,
): (State, Action) -> State = { state, action ->
    reducers.fold(state) { result, reducer -> reducer(result, action) }
}

fun <State> createStore(
    reducer: (State, Action) -> State,
    state: State,
    enhancer: ((((State, Action) -> State, State, Any?) -> Store<State>) -> ((State, Action) -> State, State, Any?) -> Store<State>)?,
): Store<State> {
    if (enhancer != null) {
        // The enhancer argument is ignored and null is passed, so the enhancer is applied only
        // once and the recursion stops.
        return enhancer({ originalReducer, initialState, _ ->
            createStore(originalReducer, initialState, null)
        })(reducer, state, null)
    }

    val mutableStateFlow = MutableStateFlow(state)
    val stateFlow = mutableStateFlow.asStateFlow()

    return object : Store<State> {
        override val state: State get() {
            return mutableStateFlow.value
        }

        override val stateFlow: StateFlow<State> get() {
            return stateFlow
        }

        // This is a var so that applyMiddleware can replace it; update retries on a concurrent
        // change, so a reducer may run more than once.
        override var dispatch: (Action) -> Unit = { action ->
            mutableStateFlow.update { reducer(it, action) }
        }
    }
}
