package com.jalvolia.minotia.mypicks.redux.reducers

import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.actions.CollapseLineup
import com.jalvolia.minotia.mypicks.redux.actions.ExpandLineup
import com.jalvolia.minotia.pickexperience.redux.pickexperience.Reducer
import com.jalvolia.redux.ReduxAction

/** Keeps which lineup cells are open, by lineup key. */
val lineupCellReducer: Reducer<MyPicksState, ReduxAction, MyPicksState> = { state, action ->
    when (action) {
        is ExpandLineup -> state.copy(expandedLineups = state.expandedLineups + (action.lineupKey to true))
        is CollapseLineup -> state.copy(expandedLineups = state.expandedLineups + (action.lineupKey to false))
        else -> state
    }
}
