package com.jalvolia.minotia.appconfig

/** The app's configuration as the dev settings and the request headers read it. */
data class AppConfig(
    val environment: AppEnvironment = AppEnvironment.PRODUCTION,
    val versionName: String = "",
    val versionCode: Long = 0L,
    val region: String = "US",
    val siteExperience: String = "US-PSX",
    val language: String = "en",
    val isDebug: Boolean = false,
    val logLevel: String = "INFO",
    val newRelicApiKey: String = "",
    val brazeApiKey: String = "",
    val singularApiKey: String = "",
    val singularApiSecret: String = "",
    val fireBaseSenderId: String = "",
    val deviceId: String = "",
    val advertisingId: String = "",
    val pusherInfo: String = "",
    val isEmployeePlayEnabled: Boolean = false,
    val isTwitterEnabled: Boolean = false,
    val isCrashlyticsCrashButtonEnabled: Boolean = false,
    val contentStackToken: String = "",
    val enableWebViewTracking: Boolean = false,
    val isCompliantWebSchemeEnabled: Boolean = false,
    val enableCompliantMyActivity: Boolean = false,
    val enableMinoTiaContests: Boolean = true,
    val isLaunchDarklyEnabled: Boolean = false,
    val useNewNavigationDrawer: Boolean = false,
    val useNewInPlayHeader: Boolean = false,
    val showPlayDetails: Boolean = false,
    val testFlag: Boolean = false,
)

/** The app config store's state; [isInitialized] is set once the stored config has been read. */
data class AppConfigState(
    val appConfig: AppConfig = AppConfig(),
    val isInitialized: Boolean = false,
)
