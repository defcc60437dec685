/*
 * Returns the state's targetValueChangeUrlById value unchanged, typed as Any? for callers.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object TargetValueChangeUrlById : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.targetValueChangeUrlById
    }
}
