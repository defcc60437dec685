/*
 * Selector that returns the currently chosen tab from MyPicks state.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.mypicks.redux.MyPicksState

internal val TabSelector = { state: MyPicksState ->
    state.tab
}
