/*
 * Exposes a selector that reads the universe's allPlayers value from the pick experience state.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState

private object PickSlipSubmitAllPlayers : Function1<PickExperienceState, Any?> {
    override fun invoke(state: PickExperienceState): Any? = state.universe.allPlayers
}
