/*
 * Waits until the settings' license expires and then re-sends the update's reason and message as a
 * notice. It only does so if the picker is still active and its latest result is a failure.
 */
package com.jalvolia.minotia.geolocation.core

import java.time.Instant
import kotlinx.coroutines.delay

suspend fun reportSettingsUpdateAfterExpiry(
    action: PickExperienceSystem.SettingsUpdate,
    system: GeolocationSystem
) {
    // Waits until the license expiration time before re-checking the state
    val millisecondsUntilExpiry = action.geolocationSettings.license.expirationDate
        .toInstant().toEpochMilli() - Instant.now().toEpochMilli()
    // If the expiry has already passed, the difference is negative and delay returns at once.
    delay(millisecondsUntilExpiry)
    if (!system.picker.state.active) {
        return
    }
    if (system.picker.state.result !is FetchResult.Failure) {
        return
    }
    system.picker.dispatcher()(
        PickExperienceSystem.Notice(
            action.reason, action.message
        )
    )
}
