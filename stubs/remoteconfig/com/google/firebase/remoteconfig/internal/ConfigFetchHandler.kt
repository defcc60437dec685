// Stand-in for Firebase Remote Config (not served): the SDK's fetch interval constant.
package com.google.firebase.remoteconfig.internal

class ConfigFetchHandler private constructor() {
    companion object {
        /** Twelve hours, the SDK's default minimum fetch interval. */
        const val DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS: Long = 43200L
    }
}
