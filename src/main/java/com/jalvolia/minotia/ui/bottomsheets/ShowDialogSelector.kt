/*
 * Reads the showDialog value from a pick state's dialog state, typed Any?.
 */
package com.jalvolia.minotia.ui.bottomsheets

import pickstate.PickExperienceState

private object ShowDialogSelector : (PickExperienceState) -> Any? {
  override fun invoke(state: PickExperienceState) = state.dialogState.showDialog
}
