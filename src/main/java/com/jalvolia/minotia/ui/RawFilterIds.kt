/*
 * Returns the pick list's raw filter id lists, unmodified, as an iterable of untyped lists.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object RawFilterIds : Function1<PickExperienceState, Iterable<List<*>>> {
    override fun invoke(state: PickExperienceState): Iterable<List<*>> {
        return state.pickList.rawFilterIds
    }
}
