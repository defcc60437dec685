/*
 * Reads the picks' draft group id, giving 0 when that id is null.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import pickstate.PickExperienceState

internal object DraftGroupIdSelector : Function1<PickExperienceState, Int> {
    override fun invoke(state: PickExperienceState): Int =
        state.picks.draftGroupId ?: 0
}
