/*
 * Reports search as active whenever the state's search query is non-null, whatever its text.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import pickstate.PickExperienceState

internal object SearchActiveSelector : Function1<PickExperienceState, Boolean> {
    override fun invoke(state: PickExperienceState): Boolean = state.searchQuery != null
}
