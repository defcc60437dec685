/*
 * Selector that reads the partial entry amount from a pick-experience state's submission.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState
import kotlin.jvm.internal.Lambda

internal object PartialEntryAmount : Lambda<Any?>(1), Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    // Any argument that is not a PickExperienceState, null included, makes the cast throw.
    return (p1 as PickExperienceState).submission.partialEntryAmount
  }
}
