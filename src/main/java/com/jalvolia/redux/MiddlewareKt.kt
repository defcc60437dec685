/*
 * Builds store enhancers in the style of Redux. applyMiddleware wraps a store creator so that each
 * dispatch passes through a chain of middlewares before it reaches the reducer. createMiddleware
 * turns a three-argument function into the curried store, next, action shape that the chain
 * expects.
 */
package com.jalvolia.redux

fun <State> applyMiddleware(
    middlewares: List<(Store<State>) -> ((Action) -> Unit) -> (Action) -> Unit>,
): (((State, Action) -> State, State, Any?) -> Store<State>) -> ((State, Action) -> State, State, Any?) -> Store<State> = { storeCreator ->
    { reducer, state, enhancer ->
        val store = storeCreator(reducer, state, enhancer)

        // Keeps the store's own dispatch as the innermost next, so the chain ends at the reducer.
        val finalDispatcher = store.dispatch

        // Each middleware factory gets this store while the chain is built, so a dispatch during
        // that time fails fast.
        store.dispatch = { _ ->
            error("Can't dispatch to a store while its middleware is being created.")
        }

        // The first middleware in the list ends up as the outermost dispatcher.
        middlewares.map { it(store) }
            .foldRight(finalDispatcher) { middleware, dispatch -> middleware(dispatch) }
            .let { store.dispatch = it }

        store
    }
}

fun <State> createMiddleware(
    middleware: (Store<State>, (Action) -> Unit, Action) -> Any,
): (Store<State>) -> ((Action) -> Unit) -> (Action) -> Unit = { store ->
    { next ->
        { action ->
            middleware(store, next, action)
        }
    }
}
