/*
 * Maps a PickExperienceState to its id field, typed as Any?, wherever a matching function is
 * expected.
 */
package com.jalvolia.minotia.pickexperience.ui

import kotlin.jvm.internal.Lambda
import picks.PickExperienceState

internal object PickExperienceStateSelector : Lambda<Any?>(1), (PickExperienceState) -> Any? {
    override fun invoke(it: PickExperienceState): Any? = it.id
}
