/*
 * Reads the proposed entry amount from a pick state's entry info, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import pickstate.PickExperienceState

private object ProposedEntryAmountSelector : (PickExperienceState) -> Any? {
    override fun invoke(state: PickExperienceState) = state.entryInfo.proposedEntryAmount
}
