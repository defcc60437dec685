/*
 * Reads the reuse-lineup success loading flag straight off the top-level state, returning it
 * untyped as Any?.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState

private object IsLoadingReuseLineupSuccessful : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.isLoadingReuseLineupSuccessful
    }
}
