package com.jalvolia.redux

/**
 * The enhancer form of [applyMiddleware] for a list of middlewares written against any store
 * (most are `(Store<Any>) -> ...`); they only dispatch and read the state, so one chain serves a
 * store of any [State]. The first middleware in the list is the outermost.
 */
@Suppress("UNCHECKED_CAST")
fun <State> combineMiddleware(
    middlewares: List<(Nothing) -> ((Action) -> Unit) -> (Action) -> Unit>,
): (((State, Action) -> State, State, Any?) -> Store<State>) -> ((State, Action) -> State, State, Any?) -> Store<State> =
    applyMiddleware(middlewares as List<(Store<State>) -> ((Action) -> Unit) -> (Action) -> Unit>)
