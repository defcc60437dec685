/*
 * Selector that reads the proposed entry amount from a pick-experience state's submission.
 */
package com.jalvolia.minotia.ui.bottomsheets

import state.PickExperienceState
import kotlin.jvm.internal.Lambda

internal object ProposedEntryAmount : Lambda<Any?>(1), Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    // Non-PickExperienceState arguments, null included, make this cast throw.
    return (p1 as PickExperienceState).submission.proposedEntryAmount
  }
}
