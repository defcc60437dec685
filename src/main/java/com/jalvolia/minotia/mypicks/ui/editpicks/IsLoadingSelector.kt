/*
 * Selector that treats the screen as loading while no players are keyed by pick.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import com.jalvolia.minotia.redux.pickexperience.PickExperienceState

/**
 * An empty playersByPickKey map always reads as loading, even after a load that returned nothing.
 */
internal val IsLoadingSelector = { state: PickExperienceState ->
    state.pickExperienceDetails.playersByPickKey.isEmpty()
}
