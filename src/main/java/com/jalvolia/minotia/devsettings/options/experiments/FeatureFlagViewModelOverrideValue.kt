/*
 * Saves a feature flag override from the view model without blocking the caller.
 */
package com.jalvolia.minotia.devsettings.options.experiments

import androidx.lifecycle.viewModelScope
import com.jalvolia.minotia.ui.devsettings.experiments.FeatureFlagViewModel
import kotlinx.coroutines.launch

/** Overrides the feature flag [name] with [value]. */
internal fun FeatureFlagViewModel.overrideValue(
    name: String,
    value: String,
) {
    // viewModelScope cancels the save if the view model is cleared before it finishes.
    viewModelScope.launch {
        appFeatureFlagCoordinator.saveOverride(name, value)
    }
}
