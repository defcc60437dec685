// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served:
// the "server" is a local JSON file (stubs/remoteconfig/server.json or the file named by the system
// property minotia.remoteconfig.file), the defaults come from an XML resource as in the real SDK.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.gson.JsonParser
import java.io.File
import org.xmlpull.v1.XmlPullParser

/** One Remote Config instance per Firebase app, as in the real SDK. */
class FirebaseRemoteConfig private constructor(private val context: Context) {
    private val defaults = mutableMapOf<String, String>()
    private val activated = mutableMapOf<String, String>()
    private val listeners = mutableListOf<ConfigUpdateListener>()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Reads `<entry><key/><value/></entry>` pairs from the XML resource [resourceId]. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parser = context.resources.getXml(resourceId)
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { defaults[it] = parser.text.trim() }
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry") key = null
                    tag = null
                }
            }
        }
        return Tasks.forResult(null)
    }

    /** "Fetches" the server file and activates it; the result says whether any value changed. */
    fun fetchAndActivate(): Task<Boolean> {
        val fetched = readServerValues()
        val changed = fetched != activated
        activated.clear()
        activated.putAll(fetched)
        return Tasks.forResult(changed)
    }

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        listeners.add(listener)
        return ConfigUpdateListenerRegistration { listeners.remove(listener) }
    }

    fun getString(key: String): String = getValue(key).asString()

    fun getValue(key: String): FirebaseRemoteConfigValue =
        activated[key]?.let { FirebaseRemoteConfigValue(it, VALUE_SOURCE_REMOTE) }
            ?: defaults[key]?.let { FirebaseRemoteConfigValue(it, VALUE_SOURCE_DEFAULT) }
            ?: FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC)

    fun getAll(): Map<String, FirebaseRemoteConfigValue> =
        (defaults.keys + activated.keys).associateWith { getValue(it) }

    private fun readServerValues(): Map<String, String> {
        val file = System.getProperty(SERVER_FILE_PROPERTY)?.let(::File)
            ?: listOf("stubs/remoteconfig/server.json", "../stubs/remoteconfig/server.json")
                .map(::File).firstOrNull { it.isFile }
            ?: return emptyMap()
        if (!file.isFile) return emptyMap()
        return JsonParser.parseString(file.readText()).asJsonObject.entrySet().associate { (key, value) ->
            key to if (value.isJsonPrimitive) value.asString else value.toString()
        }
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2
        private const val SERVER_FILE_PROPERTY = "minotia.remoteconfig.file"
        private val instances = mutableMapOf<String, FirebaseRemoteConfig>()

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseRemoteConfig = synchronized(instances) {
            instances.getOrPut(app.name) { FirebaseRemoteConfig(app.applicationContext) }
        }
    }
}

/** A value as the SDK returns it; [source] tells whether it came from the server or the defaults. */
class FirebaseRemoteConfigValue(private val value: String, val source: Int) {
    fun asString(): String = value
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = com.google.firebase.remoteconfig.internal.ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

/** The keys a real-time update changed. */
class ConfigUpdate(val updatedKeys: Set<String>) {
    companion object {
        fun create(updatedKeys: Set<String>) = ConfigUpdate(updatedKeys)
    }
}

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)
    fun onError(error: FirebaseRemoteConfigException)
}

fun interface ConfigUpdateListenerRegistration {
    fun remove()
}

class FirebaseRemoteConfigException(message: String) : com.google.firebase.FirebaseException(message)
