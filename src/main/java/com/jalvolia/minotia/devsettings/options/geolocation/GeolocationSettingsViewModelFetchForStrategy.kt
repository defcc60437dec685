/*
 * Fires a geolocation fetch for one strategy on the IO dispatcher, passing no confirmed purpose.
 */
package com.jalvolia.minotia.devsettings.options.geolocation

import androidx.lifecycle.viewModelScope
import com.jalvolia.minotia.geolocation.core.GeolocationStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun GeolocationSettingsViewModel.fetchGeolocationForStrategy(
    geolocationStrategy: GeolocationStrategy,
    reason: String,
    force: Boolean,
) {
    // viewModelScope cancels the fetch if the view model is cleared; the caller gets no result or
    // error back.
    viewModelScope.launch(Dispatchers.IO) {
        repository.fetchForStrategy(
            strategy = geolocationStrategy,
            reason = reason,
            confirmedPurpose = null,
            forceRefresh = force,
        )
    }
}
