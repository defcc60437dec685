/*
 * Declares the tab refresh flow's actions: a refresh request for one tab, the three per-tab load
 * actions that carry the same first-load flag, tab and onLoaded callback, and the markers sent
 * once a refresh has been dispatched.
 */
package com.jalvolia.minotia.mypicks.redux.actions

import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.redux.ReduxAction

/** Asks for [tab]'s lineups to be reloaded; the refresh middleware turns it into the tab's load action. */
data class RefreshTabAction(
    val tab: MyPicksTab,
    val isFirstLoad: Boolean = false,
    val onLoaded: () -> Unit = {},
) : ReduxAction

/**
 * The three load actions have the same fields and differ only in their class, which names the tab
 * they load.
 */
data class UpcomingLoadAction(val isFirstLoad: Boolean, val tab: MyPicksTab, val onLoaded: () -> Unit) : ReduxAction

data class LiveLoadAction(val isFirstLoad: Boolean, val tab: MyPicksTab, val onLoaded: () -> Unit) : ReduxAction

data class RecentLoadAction(val isFirstLoad: Boolean, val tab: MyPicksTab, val onLoaded: () -> Unit) : ReduxAction

/** Sent after a refresh's load action has been dispatched. */
object RefreshFinished : ReduxAction

/** Sent with the tab whose refresh was started. */
data class TabRefreshed(val tab: MyPicksTab) : ReduxAction
