/*
 * Extracts the body from a PickExperienceState, returned untyped as Any?.
 */
package com.jalvolia.minotia.ui

import picks.PickExperienceState

internal object PickExperienceStateMapper : (PickExperienceState) -> Any? {
    override fun invoke(pickExperienceState: PickExperienceState): Any? {
        return pickExperienceState.body
    }
}
