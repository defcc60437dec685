/*
 * Serves feature flags from whatever remote config the store holds at call time. String values are
 * returned as they are, and JSON values are decoded with Gson into the class the caller asks for.
 * Results change once the config arrives.
 */
package com.jalvolia.minotia.common.featureflag

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.featureflag.AppFeatureFlagManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads feature flags from Firebase Remote Config: each flag is a JSON value parsed into the
 * class its caller asks for. Before remote config is received every flag is null.
 */
@Singleton
class FrcFeatureFlagManager @Inject constructor(val remoteConfig: FRCFeatureFlagSystem) : AppFeatureFlagManager {
    private val gson = Gson()

    /**
     * Example: the value {"isEnabled":true} read as ShareEntryFirebaseConfig gives isEnabled()
     * true. An empty value, or no config yet, gives null.
     */
    fun <T> getConfig(clazz: Class<T>, key: String): T? {
        val value = remoteConfig.store.state.config?.getString(key)
        if (value.isNullOrEmpty()) return null
        return try {
            gson.fromJson(value, clazz)
        } catch (e: JsonSyntaxException) {
            DkLog.error("FrcFeatureFlagManager", "Malformed value for $key", e)
            null
        }
    }

    fun <T> get(clazz: Class<T>, key: String): T? = getConfig(clazz, key)

    override fun getString(key: String): String? = remoteConfig.store.state.config?.getString(key)?.takeIf { it.isNotEmpty() }

    override fun getAll(): Map<String, Any> = remoteConfig.store.state.config?.getAll().orEmpty()

    override fun <T> getObject(clazz: Class<T>, key: String): T? = getConfig(clazz, key)
}
