/*
 * Selector that returns the edit state's destination from pick experience state.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

internal val DestinationSelector = { state: PickExperienceState ->
    state.editState.destination
}
