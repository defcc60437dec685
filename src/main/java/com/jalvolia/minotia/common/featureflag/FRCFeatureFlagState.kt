/*
 * Holds the remote config store's state, which is copied on each reduction, and Trigger, a
 * fire-and-forget signal built on a shared flow.
 */
package com.jalvolia.minotia.common.featureflag

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The Remote Config store's state. [configUpdates] and [refreshRequests] are shared by every copy
 * of the state, so a collector started on an older state still sees later updates.
 */
data class FRCFeatureFlagState(
    val status: FRCSystemStatus = FRCSystemStatus.NOT_INITIALIZED,
    val config: FirebaseRemoteConfig? = null,
    val error: Throwable? = null,
    val refreshRequests: Trigger<Unit> = Trigger(),
    val configUpdates: MutableStateFlow<ConfigUpdate?> = MutableStateFlow(null),
)

/** A one-shot signal whose emissions [requests] delivers to its collectors. */
class Trigger<T> {
    /**
     * There is no replay, so a value emitted while nothing collects is dropped; one buffer slot
     * lets a single value wait while the collector is busy.
     */
    private val flow = MutableSharedFlow<T>(extraBufferCapacity = 1)
    val requests: SharedFlow<T> = flow.asSharedFlow()

    fun trigger(value: T) {
        // Never suspends, and the Boolean result is not checked, so a value that finds the slot
        // already full is lost.
        flow.tryEmit(value)
    }
}
