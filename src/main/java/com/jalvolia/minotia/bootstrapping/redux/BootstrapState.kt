package com.jalvolia.minotia.bootstrapping.redux

import com.jalvolia.minotia.common.minapp.VersionBlockConfig
import com.jalvolia.minotia.settings.AppSettings

/** The start-up state: the settings and version block config once loaded, and the update gate. */
data class BootstrapState(
    val isBootstrapped: Boolean = false,
    val isUpdateRequired: Boolean = false,
    val isLoading: Boolean = false,
    val error: BootstrapApiError? = null,
    val appVersion: String? = null,
    val settings: AppSettings? = null,
    val versionBlockConfig: VersionBlockConfig? = null,
)
