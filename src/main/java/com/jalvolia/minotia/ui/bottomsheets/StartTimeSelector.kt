package com.jalvolia.minotia.ui.bottomsheets

import pickstate.PickExperienceState

// Start time in epoch millis of the selected entry, or Long.MAX_VALUE when there is none.
private object StartTimeSelector : (PickExperienceState) -> Any? {
  /**
   * A missing id, missing entry or null startDate all yield Long.MAX_VALUE, which sorts after
   * every real time.
   */
  override fun invoke(state: PickExperienceState) =
      state.entrySelection.entriesById[state.entrySelection.selectedId]?.startDate?.time ?: Long.MAX_VALUE
}
