/*
 * Fires a license fetch on the IO dispatcher in viewModelScope, with no confirmed purpose and the
 * caller's force flag as forceRefresh.
 */
package com.jalvolia.minotia.devsettings.options.geolocation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun GeolocationSettingsViewModel.fetchLicense(
    reason: String,
    force: Boolean,
) {
    viewModelScope.launch(Dispatchers.IO) {
        repository.fetchLicense(
            reason = reason,
            confirmedPurpose = null,
            forceRefresh = force,
        )
    }
}
