/*
 * Sets a Boolean Compose state to true to mark BetRadar loading as finished; it can only be called
 * from a coroutine.
 */
package com.jalvolia.minotia.pickexperience.ui.competition

import androidx.compose.runtime.MutableState

internal suspend fun MutableState<Boolean>.markBetRadarLoadingFinished() {
    value = true
}
