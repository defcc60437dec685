package com.jalvolia.accountplatform.authentication.domain.repository

/**
 * Holds one in-memory flag that is not persisted and has no synchronisation.
 */
class APSessionLaunchRepo {
    private var _isSessionRunning = false

    fun isSessionRunning() =
        _isSessionRunning

    fun markSessionAsIdle() {
        _isSessionRunning = false
    }

    fun markSessionAsRunning() {
        _isSessionRunning = true
    }
}
