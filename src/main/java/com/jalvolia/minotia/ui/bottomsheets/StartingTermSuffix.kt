/*
 * Selector that returns the starting term suffix of the currently selected contest entry, or an
 * empty string.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.EntrySelection
import state.PickExperienceState
import kotlin.jvm.internal.Lambda
import contest.ContestEntry

internal object StartingTermSuffix : Lambda<Any?>(1), Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    val state = p1 as PickExperienceState
    val selection: EntrySelection = state.entrySelection
    val index: Int = selection.index
    // The entry is looked up by the selection's current index and may be null.
    val entry: ContestEntry? = selection.entries[index]
    if (entry != null) {
      val startingTermSuffix: String? = entry.startingTermSuffix
      if (startingTermSuffix != null) {
        return startingTermSuffix
      }
    }

    // Reached when the entry or its startingTermSuffix is null, so callers always get a string,
    // never null.
    return ""
  }
}
