/*
 * Reads the soft cap from a pick state's fee info, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import pickstate.PickExperienceState

private object SoftCapSelector : (PickExperienceState) -> Any? {
  override fun invoke(state: PickExperienceState) = state.feeInfo.softCap
}
