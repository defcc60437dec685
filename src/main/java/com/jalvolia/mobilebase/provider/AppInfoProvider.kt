package com.jalvolia.mobilebase.provider

import java.util.Locale

/** Holds the app code and version name, set once by [initialize]. */
object AppInfoProvider {

    var appCode: String = ""
        private set

    var versionName: String = "0.0.0"
        private set

    val appId: String get() = "$appCode-android"

    private var initialized: Boolean = false

    fun initialize(appCode: String, versionName: String) {
        // Only the first call takes effect; later calls are ignored.
        if (initialized) return
        // Stored lowercased, so "ABC" becomes "abc" and appId becomes "abc-android".
        this.appCode = appCode.lowercase(Locale.ROOT)
        this.versionName = versionName
        initialized = true
    }
}
