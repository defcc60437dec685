/*
 * Reads the remaining fees from a pick state's fee info, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import pickstate.PickExperienceState

private object RemainingFeesSelector : (PickExperienceState) -> Any? {
  override fun invoke(state: PickExperienceState) = state.feeInfo.remainingFees
}
