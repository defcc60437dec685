/*
 * Selector that counts how many more picks the lineup can hold.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

/**
 * EDIT_PICKS subtracts from the range's upper bound, others from the lower; countRange (2, 6) with
 * 4 picks gives 2 or -2, never clamped.
 */
internal val PicksRemainingSelector: (PickExperienceState) -> Int = { state: PickExperienceState ->
    val max =
        if (state.type == PickExperienceType.EDIT_PICKS) {
            state.selection.countRange.second
        } else {
            state.selection.countRange.first
        }
    max - state.selection.selections.size
}
