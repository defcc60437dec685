/*
 * Connects a developer settings screen to the geolocation client by exposing its stored
 * geolocation as a StateFlow and forwarding fetch requests, each launched on the view model's
 * scope so it is cancelled when the view model is cleared.
 */
package com.jalvolia.minotia.ui.devsettings.geolocation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.minotia.geolocation.GeolocationClient
import com.jalvolia.minotia.geolocation.core.GeolocationData
import com.jalvolia.minotia.geolocation.core.GeolocationStrategy
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class GeolocationSettingsViewModel @Inject constructor(
    val geolocationClient: GeolocationClient,
) : ViewModel() {
    val state: StateFlow<GeolocationData> = geolocationClient.store.dataSource.observeGeolocation()

    /**
     * This value is read once at construction, so later changes to the auth data are not reflected
     * here.
     */
    val initialStatus: String? = geolocationClient.environment.userAuthDataProvider.observeUserAuthData().value

    fun fetchGeolocationForStrategy(geolocationStrategy: GeolocationStrategy, reason: String, force: Boolean) {
        // Each call starts its own coroutine and returns at once, so repeated calls may run at the
        // same time.
        viewModelScope.launch {
            geolocationClient.fetchGeolocationForStrategy(geolocationStrategy, reason, force)
        }
    }

    fun fetchLicense(reason: String, force: Boolean) {
        viewModelScope.launch {
            geolocationClient.fetchLicense(reason, force)
        }
    }
}
