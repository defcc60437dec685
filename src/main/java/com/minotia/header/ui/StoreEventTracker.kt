package com.minotia.header.ui

import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store

/** The click handlers send their events through the store's dispatcher under this name. */
internal fun <S> Store<S>.eventTracker(): (ReduxAction) -> Unit = dispatch
