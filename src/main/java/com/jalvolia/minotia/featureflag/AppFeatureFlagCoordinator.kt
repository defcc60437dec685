/*
 * Resolves feature flag values by checking overrides from the data store first, then registered
 * managers in registration order. An init coroutine mirrors the store's override stream into a
 * state flow, so lookups read its latest snapshot without suspending. Adding a manager seeds the
 * store with managers' values for keys not yet overridden, so later reads tend to come from the
 * override map. getValue parses the web view bridge config from a JSON override, falling back to
 * managers' typed objects.
 */
package com.jalvolia.minotia.featureflag

import com.jalvolia.libraries.logging.DkLog
import com.minotia.webview.WebViewConfig as WebViewBridgeConfiguration
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jalvolia.minotia.featureflag.AppFeatureFlagManager as FeatureFlagManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.jalvolia.minotia.featureflag.AppFeatureFlagManager
import com.jalvolia.minotia.featureflag.ApplicationScope

class AppFeatureFlagCoordinator(
    private val gson: Gson,
    private val featureFlagStore: FeatureFlagDataStore,
    private val applicationScope: ApplicationScope,
) : FeatureFlagProvider {
    /**
     * Insertion-ordered set, so the earliest-registered manager returning a value wins, and adding
     * the same manager twice has no effect.
     */
    private val managers = mutableSetOf<FeatureFlagManager>()
    /**
     * Empty until the store's first emission arrives, so early lookups fall through to managers.
     */
    private val overridesFlow = MutableStateFlow<Map<String, String?>>(emptyMap())

    init {
        applicationScope.launch {
            featureFlagStore.loadOverrides()
                .collectLatest { newOverrides ->
                    overridesFlow.update { newOverrides }
                }
        }
    }

    /**
     * An override mapped to null also falls through to managers; toList snapshots the set before
     * iteration.
     */
    override fun getOverride(key: String): String? {
        return overridesFlow.value.getOrDefault(key, null) ?: run {
            managers.toList().firstNotNullOfOrNull {
                it.getString(key)
            }
        }
    }

    /**
     * Saves an override to the feature flag data store.
     */
    override suspend fun saveOverride(key: String, value: String) {
        featureFlagStore.saveOverrides(key, value)
    }

    /**
     * The lock covers only the add; the seeding coroutine runs later on the application scope.
     */
    @Synchronized
    fun addManager(featureFlagManager: AppFeatureFlagManager) {
        managers.add(featureFlagManager)
        applicationScope.launch {
            // Takes one snapshot of stored overrides; keys found there or in memory keep their
            // existing values.
            val storedOverrides = featureFlagStore.loadOverrides().first()
            managers.toList().forEach { manager ->
                manager.getAll().forEach { (key, value) ->
                    if (!storedOverrides.containsKey(key) && !overridesFlow.value.containsKey(key)) {
                        // Remote config values become strings via asString, anything else via
                        // toString.
                        val sValue = if (value is FirebaseRemoteConfigValue) {
                            value.asString()
                        } else {
                            value.toString()
                        }

                        featureFlagStore.saveOverrides(key, sValue)
                    }
                }
            }
        }
    }

    override fun getValue(): Any? {
        // Handle type parsing for the webview bridge config
        if (overridesFlow.value.containsKey(WEB_VIEW_CONFIG)) {
            val webViewBridge = try {
                gson.fromJson(
                    overridesFlow.value[WEB_VIEW_CONFIG],
                    WebViewBridgeConfiguration::class.java
                )
            } catch (ex: JsonSyntaxException) {
                DkLog.e(
                    "FeatureFlagCoordinator",
                    "Failed to parse data from feature flag override $WEB_VIEW_CONFIG",
                    null,
                )
                null
            }
            if (webViewBridge != null) return webViewBridge
        }

        // Returns the first non-null typed object among managers, or null when none has one.
        return managers.toList().firstNotNullOfOrNull {
            it.getObject(
                WebViewBridgeConfiguration::class.java,
                WEB_VIEW_CONFIG
            )
        }
    }

    companion object {
        const val WEB_VIEW_CONFIG = "WebViewConfig"
    }
}
