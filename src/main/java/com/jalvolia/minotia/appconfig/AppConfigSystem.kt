/*
 * Builds the app config store from what is on the device: the environment saved in shared
 * preferences and the installed package's version. The store is created while the system itself is
 * constructed, and both its reducer and its middleware are given this system. saveEnvironment
 * writes the environment for the next start, and the query methods read the store's current state.
 */
package com.jalvolia.minotia.appconfig

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createMiddleware
import com.jalvolia.redux.createStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** What the app config middleware needs from the app. */
class AppConfigDependencies(val context: Context)

/**
 * Holds the app config store. The environment chosen in dev settings is kept in shared
 * preferences, so the app starts in it again after the restart that follows the switch.
 */
@Singleton
class AppConfigSystem @Inject constructor(@ApplicationContext context: Context) {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val dependencies = AppConfigDependencies(context)
    /**
     * dependencies and preferences are declared above store because store's initializer calls
     * initialConfig, which reads both. Moving them below store would leave them null during that
     * call.
     */
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    val store: Store<AppConfigState> = createStore(
        AppConfigSystemReducer(this),
        AppConfigState(appConfig = initialConfig(), isInitialized = true),
        applyMiddleware(listOf(createMiddleware(AppConfigStoreMiddleware(this)))),
    )

    /** The config the app starts with: the stored environment and the installed version. */
    fun initialConfig(): AppConfig {
        val context = dependencies.context
        // A missing package gives null, so versionName becomes empty and versionCode becomes 0.
        val packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        // The stored name must match an enum name exactly. "STAGING" gives STAGING, while no value
        // or an unknown name gives PRODUCTION.
        val environment = preferences.getString(ENVIRONMENT_KEY, null)
            ?.let { name -> AppEnvironment.values().firstOrNull { it.name == name } }
            ?: AppEnvironment.PRODUCTION
        return AppConfig(
            environment = environment,
            versionName = packageInfo?.versionName.orEmpty(),
            versionCode = packageInfo?.let { PackageInfoCompat.getLongVersionCode(it) } ?: 0L,
        )
    }

    /** Written synchronously: the process is restarted right after a switch. */
    fun saveEnvironment(environment: AppEnvironment) {
        preferences.edit().putString(ENVIRONMENT_KEY, environment.name).commit()
    }

    fun isProduction(): Boolean = store.state.appConfig.environment == AppEnvironment.PRODUCTION

    /** The pick experience (the home) loads once the config is ready and MinoTia contests are on. */
    fun isPickExperienceEnabled(): Boolean =
        store.state.isInitialized && store.state.appConfig.enableMinoTiaContests

    private companion object {
        const val PREFERENCES_NAME = "app_config"
        const val ENVIRONMENT_KEY = "environment"
    }
}
