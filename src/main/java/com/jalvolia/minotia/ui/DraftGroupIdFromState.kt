/*
 * Reads the draft group id from the pick list state and returns 0 when that id is null.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object DraftGroupIdFromState : Function1<PickExperienceState, Int> {
    override fun invoke(state: PickExperienceState): Int {
        return state.pickList.draftGroupId ?: 0
    }
}
