/*
 * Holds one shared auth tracking session. resetSession starts an attempt, and sessionId and
 * elapsedMillis are then read for each event of that attempt.
 */
package com.jalvolia.minotia.tracking.common.auth

import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Ties the tracking events of one login or registration attempt together: a session id, and the
 * time since the attempt began.
 */
@Singleton
class AuthSessionManager @Inject constructor() {
    /**
     * Null until the first resetSession, so events sent before that carry no session id.
     */
    var sessionId: String? = null
        private set
    /**
     * Also set at construction, so before any reset, elapsedMillis counts from when the singleton
     * was created.
     */
    private var startedAt = System.currentTimeMillis()

    /** Starts a new attempt with a new session id. */
    fun resetSession() {
        sessionId = UUID.randomUUID().toString()
        startedAt = System.currentTimeMillis()
    }

    /**
     * Example: a reset at 1,000 ms and a read at 3,500 ms gives 2,500.
     */
    fun elapsedMillis(): Long = System.currentTimeMillis() - startedAt
}
