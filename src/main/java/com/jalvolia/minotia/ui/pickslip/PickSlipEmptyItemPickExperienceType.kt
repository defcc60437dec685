/*
 * Extracts the pick experience type from the pick state, for use as a state-to-value function.
 */
package com.jalvolia.minotia.ui.pickslip

import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import pickexperience.PickExperienceState

private class PickSlipEmptyItemPickExperienceType : (PickExperienceState) -> PickExperienceType {
    override fun invoke(state: PickExperienceState) = state.pickExperienceType
}
