package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import appstate.CxOutageBannerState
import appstate.PickExperienceState
import com.jalvolia.redux.ReduxAction
import uiactions.CxOutageAction

/**
 * Each outage action replaces the banner state outright; nothing from a previous outage is merged
 * in.
 */
val cxOutageBannerReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is CxOutageAction -> {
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
