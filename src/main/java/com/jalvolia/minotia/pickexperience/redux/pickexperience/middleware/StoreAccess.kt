/*
 * Small Store extensions the middleware uses to dispatch and to read state.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.redux.Action
import com.jalvolia.redux.Store

/** Dispatches [action] on the store (the middleware's spelling of `dispatch`). */
internal fun Store<*>.dispatcher(action: Action) = dispatch(action)

/**
 * Returns the dispatch function itself, to be called later.
 */
internal fun Store<*>.getDispatcher(): (Action) -> Unit = dispatch

internal fun <S> Store<S>.getState(): S = state
