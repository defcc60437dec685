/*
 * Selector that returns the user lineup key from the edit state.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

internal val UserLineupKeySelector =
    { state: PickExperienceState ->
        state.editState.userLineupKey
    }
