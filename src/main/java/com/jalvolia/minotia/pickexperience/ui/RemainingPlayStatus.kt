/*
 * Reads the remaining play status from the state's play status, passing it through unchanged.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object RemainingPlayStatus : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState): Any? {
        return state.playStatus.remainingPlayStatus
    }
}
