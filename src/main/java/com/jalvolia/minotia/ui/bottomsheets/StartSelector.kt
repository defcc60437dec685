/*
 * Reads the start value from a pick state's entry info, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import pickstate.PickExperienceState

private object StartSelector : (PickExperienceState) -> Any? {
  override fun invoke(state: PickExperienceState) = state.entryInfo.start
}
