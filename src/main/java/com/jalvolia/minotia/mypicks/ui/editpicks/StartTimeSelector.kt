/*
 * Selector that returns the start time stored in the edit state.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

internal val StartTimeSelector =
    { state: PickExperienceState ->
        state.editState.startTime
    }
