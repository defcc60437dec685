/*
 * Stores the outage info from each CxOutageAction as the banner state and returns the state
 * unchanged for every other action.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.pickexperience.redux.pickexperience.CxOutageBannerState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.CxOutageAction

val cxOutageBannerReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is CxOutageAction -> {
            // The banner state is built fresh rather than copied, so any other CxOutageBannerState
            // fields go back to their defaults on each outage action.
            state.copy(
                cxOutageBanner =
                    CxOutageBannerState(
                        outageInfo = action.outageInfo,
                    ),
            )
        }

        else -> {
            state
        }
    }
}
