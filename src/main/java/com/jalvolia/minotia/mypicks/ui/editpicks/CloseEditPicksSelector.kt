/*
 * Selector that reads the closeEditPicks flag from the pick experience edit state.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

internal val CloseEditPicksSelector =
    { state: PickExperienceState ->
        state.editState.closeEditPicks
    }
