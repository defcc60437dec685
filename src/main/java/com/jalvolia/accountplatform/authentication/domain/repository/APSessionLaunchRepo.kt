/*
 * Keeps one in-memory flag saying whether a session is running; being a singleton, it is shared by
 * everything injecting it and starts idle.
 */
package com.jalvolia.accountplatform.authentication.domain.repository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class APSessionLaunchRepo @Inject constructor() {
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
