package com.jalvolia.minotia.bootstrapping

import com.jalvolia.minotia.common.minapp.VersionBlockConfig

/** The installed version as the version block config lists versions. */
const val INSTALLED_VERSION_CODE = 253461900L

/**
 * True when the config's web redirect blocks the installed version: that version must be left
 * for an update even when it is above the minimum and not blocked outright.
 */
fun requiresUpdate(config: VersionBlockConfig?): Boolean =
    config?.webRedirect?.blockedVersions?.contains(INSTALLED_VERSION_CODE) == true
