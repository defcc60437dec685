/*
 * Stores the outage banner carried by CxOutageBannerUpdated as a fresh CxOutageBannerState in
 * PickExperienceState, returning the state unchanged for every other action.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import com.jalvolia.redux.ReduxAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.CxOutageBannerState
import com.jalvolia.minotia.redux.pickexperience.actions.CxOutageBannerUpdated
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

val cxOutageBannerReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    when (action) {
        is CxOutageBannerUpdated -> state.copy(cxOutageBanner = CxOutageBannerState(action.outageBanner))
        else -> state
    }
}
