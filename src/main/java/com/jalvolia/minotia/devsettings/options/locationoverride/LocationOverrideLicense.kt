package com.jalvolia.minotia.devsettings.options.locationoverride

/**
 * Fetches a geolocation license for developer testing via the repository.
 */
internal suspend fun LocationOverrideViewModel.forceFetchLicenseForGeolocation() {
    // Runs on every call, because nothing here checks whether a license is already held.
    geolocationRepository.fetchLicense(
        "Developer Testing",
        null,
        true,
    )
}
