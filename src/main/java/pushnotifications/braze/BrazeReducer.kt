/*
 * Reducer that replaces the state with a new BrazeState built from each BrazeAction.Update's user
 * and true, and returns the state unchanged for any other action.
 */
package com.jalvolia.minotia.pushnotifications.braze

import com.jalvolia.redux.ReduxAction

class BrazeReducer(val system: BrazeSystem) : (BrazeState, ReduxAction) -> BrazeState {
    override fun invoke(state: BrazeState, action: ReduxAction): BrazeState =
        when (action) {
            is BrazeAction -> {
                when (action) {
                    is BrazeAction.Update -> {
                        BrazeState(action.user, true)
                    }
                }
            }
            else -> state
        }
}
