package com.jalvolia.minotia.redux.pickexperience.reducers

import com.jalvolia.redux.ReduxAction
import pickexperience.CxOutageBannerState
import pickexperience.CxOutageBannerUpdated
import pickexperience.PickExperienceState

/**
 * Each CxOutageBannerUpdated builds a new CxOutageBannerState from the action's banner, replacing
 * the old one.
 */
val cxOutageBannerReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is CxOutageBannerUpdated -> state.copy(cxOutageBanner = CxOutageBannerState(action.outageBanner))
        else -> state
    }
}
