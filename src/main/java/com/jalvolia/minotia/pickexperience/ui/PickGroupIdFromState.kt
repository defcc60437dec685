/*
 * Returns the pick group id, substituting 0 when the stored id is null.
 */
package com.jalvolia.minotia.pickexperience.ui

import state.PickExperienceState

private object PickGroupIdFromState : (PickExperienceState) -> Int {
    override fun invoke(state: PickExperienceState): Int {
        return state.pickGroupState.pickGroupId ?: 0
    }
}
