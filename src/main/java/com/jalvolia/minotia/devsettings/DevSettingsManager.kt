/*
 * Holds the dev settings' VPN override flag in a store and gives the start-up logic what it needs
 * to decide it. initialize opens the dev_settings DataStore and wraps it and the two providers in
 * a DevSettingsEnvironment. It then passes that environment, a DevSettingsInitialized action and
 * the store to initializeDevSettings. The store changes only on VpnOverrideOn and VpnOverrideOff,
 * while the DataStore keeps the written value across runs.
 */
package com.jalvolia.minotia.devsettings

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.jalvolia.minotia.common.util.DispatcherProvider
import com.jalvolia.minotia.common.util.preferencesDataStoreDelegate
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.redux.createStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** Dev settings actions. */
sealed class DevSettings : ReduxAction {
    /** Works out the VPN override; [forced] ignores the stored value. */
    data class DevSettingsInitialized(val forced: Boolean = false) : DevSettings()
}

/**
 * Objects with no payload, so the reducer matches them by identity.
 */
object VpnOverrideOn : ReduxAction

object VpnOverrideOff : ReduxAction

/** Whether the app treats the device as on the internal VPN (internal hosts and tools). */
data class DevSettingsState(val isVpnOverrideOn: Boolean = false)

/** What [initializeDevSettings] reads and writes. */
interface DevSettingsEnvironment {
    /**
     * The stored override, null until a value has been written.
     */
    fun overrideFlow(): Flow<Boolean?>
    /**
     * Returns the provider itself, so the user id is read when it is called, not when the
     * environment is built.
     */
    fun userIdProvider(): () -> String?
    fun domainProvider(): () -> String
    /**
     * The write runs in a coroutine on the given scope, so the call returns before the value is
     * stored.
     */
    fun setVpnOverride(isOn: Boolean, scope: CoroutineScope)
    fun ioContext(): CoroutineContext
}

/**
 * Holds the dev settings store; [initialize] decides the VPN override at start (stored value, the
 * user, the domain, then a probe of the internal network) and keeps it in a DataStore.
 */
@Singleton
class DevSettingsManager @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * getValue creates the DataStore on first use and returns the same instance on later
     * initialize calls.
     */
    private val dataStoreDelegate = preferencesDataStoreDelegate("dev_settings")
    private val overrideKey = booleanPreferencesKey("vpn_override")

    /**
     * Starts with the override off, so until an action arrives the app acts as if it were not on
     * the VPN.
     */
    val store: Store<DevSettingsState> = createStore(
        { state, action ->
            when (action) {
                VpnOverrideOn -> state.copy(isVpnOverrideOn = true)
                VpnOverrideOff -> state.copy(isVpnOverrideOn = false)
                else -> state
            }
        },
        DevSettingsState(),
        null,
    )

    suspend fun initialize(
        scope: CoroutineScope,
        userIdProvider: () -> String?,
        domainProvider: () -> String,
        forced: Boolean = false,
    ) {
        // getValue needs a property reference, and ::store fills that slot.
        val dataStore = dataStoreDelegate.getValue(context, ::store)
        val environment = object : DevSettingsEnvironment {
            // Maps each DataStore emission to this key's value, so every later write emits again.
            override fun overrideFlow(): Flow<Boolean?> = dataStore.data.map { it[overrideKey] }
            override fun userIdProvider() = userIdProvider
            override fun domainProvider() = domainProvider
            override fun setVpnOverride(isOn: Boolean, scope: CoroutineScope) {
                // If the scope is cancelled before the edit runs, the value is not stored.
                scope.launch { dataStore.edit { it[overrideKey] = isOn } }
            }
            override fun ioContext(): CoroutineContext = DispatcherProvider.io()
        }
        // The unchecked cast hands the typed store over as Store<Any>.
        @Suppress("UNCHECKED_CAST")
        initializeDevSettings(environment, DevSettings.DevSettingsInitialized(forced), store as Store<Any>, scope)
    }
}
