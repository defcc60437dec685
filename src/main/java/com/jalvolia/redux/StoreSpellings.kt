package com.jalvolia.redux

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

// Further spellings the My Picks callers use for the store's members and helpers.

/** The store's current state. */
fun <State> Store<State>.getState(): State = state

/** [createMiddleware] under the name the My Picks tracking middlewares use. */
fun <State> middleware(
    middleware: (Store<State>, (Action) -> Unit, Action) -> Any,
): (Store<State>) -> ((Action) -> Unit) -> (Action) -> Unit = createMiddleware(middleware)

/** [select] under the name the My Picks view model uses. */
fun <S, R> StateFlow<S>.selectFlow(scope: CoroutineScope, selector: (S) -> R): StateFlow<R> = select(scope, selector)

/** [select] under the name the My Picks sort-by sheet uses. */
fun <S, R> StateFlow<S>.selectState(scope: CoroutineScope, selector: (S) -> R): StateFlow<R> = select(scope, selector)
