package com.jalvolia.minotia.bootstrapping

/** Checks the minimum app version the settings API sends against the installed version. */
object VersionValidator {
    /** True when [minimumVersion] is a version code above the installed one, i.e. an update is due. */
    fun isValid(minimumVersion: String?): Boolean =
        (minimumVersion?.toLongOrNull() ?: 0L) > INSTALLED_VERSION_CODE
}
