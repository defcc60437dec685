/*
 * On a clear-search action, and only while the state is a PickExperienceState, replays the current
 * filter and competition through three dispatches read from that one state snapshot. Every other
 * action passes through with no dispatch.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.redux.createMiddleware
import u4.PickExperienceState
import v4.ClearSearchAction
import v4.PickSlipSubmitAction
import v4.ResetCompetitionAction
import v4.SelectCompetitionAction

/**
 * Re-dispatches the current filter and competition selections when [ClearSearchAction] arrives.
 */
internal fun createCancelSearchMiddleware()
        = createMiddleware<Any> { store, next, action ->
    val state = store.state
    when {
        action is ClearSearchAction && state is PickExperienceState -> {
            store.dispatcher().invoke(
                PickSlipSubmitAction(
                    state.pickFilter.selectedFilter
                )
            )
            // The same competition value feeds both the select and the reset dispatch, with select
            // going first.
            val selectedCometition = state.buttonsState.competition
            store.dispatcher().invoke(SelectCompetitionAction(selectedCometition))
            store.dispatcher().invoke(ResetCompetitionAction(selectedCometition))
        }
    }
    action
}
