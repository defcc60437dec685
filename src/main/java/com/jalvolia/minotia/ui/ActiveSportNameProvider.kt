/*
 * Returns the current sport pill's name, or an empty string when no pill is set.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.State
import pills.League2

internal class ActiveSportNameProvider(
    private val activeSportPill: State<League2?>
) : () -> String {
    override fun invoke(): String {
        return activeSportPill.value?.name ?: ""
    }
}
