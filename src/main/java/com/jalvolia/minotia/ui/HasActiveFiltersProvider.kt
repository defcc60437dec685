/*
 * Wraps filter state in a function that reads the current value on each call.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.State

internal class HasActiveFiltersProvider(
    private val hasActiveFilters: State<Boolean>,
) : () -> Boolean {
    override fun invoke(): Boolean = hasActiveFilters.value
}
