/*
 * After the given delay, reports a geolocation success to the picker, using the strategy recorded
 * in the earlier state. This only happens if the picker is still active and its current result is
 * a failure.
 */
package com.jalvolia.minotia.geolocation.core

import kotlinx.coroutines.delay

suspend fun reportSuccessAfterRefresh(
    millisecondsUntilRefresh: Long,
    system: GeolocationSystem,
    previousState: FetchState,
    action: PickExperienceSystem.GeolocationSuccess
) {
    delay(millisecondsUntilRefresh)
    if (!system.picker.state.active) {
        return
    }
    if (system.picker.state.result !is FetchResult.Failure) {
        return
    }
    val strategy = previousState.lastStrategy
    // With no last strategy in the earlier state, an APP-005 retryable failure carrying the
    // action's reason is dispatched instead of a success notice.
    if (strategy == null) {
        system.picker.dispatcher()(
            PickExperienceSystem.ErrorNotice(
                AppErrorCodes
                    .APP_005
                    .attachReason(
                        action.reason
                    )
            )
        )
        return
    }
    system.picker.dispatcher()(
        PickExperienceSystem.SuccessNotice(
            reason = action.reason,
            message = action.message,
            strategy = strategy,
        )
    )
}
