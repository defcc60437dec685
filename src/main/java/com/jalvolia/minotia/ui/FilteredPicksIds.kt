package com.jalvolia.minotia.ui

import model.PickExperienceState
import kotlin.collections.r_2

private object FilteredPicksIds : Function1<PickExperienceState, Map<Int, Any?>> {
    override fun invoke(state: PickExperienceState): Map<Int, Any?> {
        // Each filter list is keyed by its own hash code
        return r_2.z0(state.pickList.rawFilterIds)
            .associateBy { list -> list.hashCode() }
    }
}
