/*
 * Selector that returns the current picks as the selections map's values.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

internal val UserLineupSelector =
    { state: PickExperienceState ->
        state.selection.selections.values
    }
