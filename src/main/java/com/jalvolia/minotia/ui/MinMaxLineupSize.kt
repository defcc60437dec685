/*
 * Returns the lineup size bounds as a nullable pair of nullable ints, so the pair or either bound
 * may be absent.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object MinMaxLineupSize : Function1<PickExperienceState, Pair<Int?, Int?>?> {
    override fun invoke(state: PickExperienceState): Pair<Int?, Int?>? {
        return state.lineupRules.minMaxLineupSize
    }
}
