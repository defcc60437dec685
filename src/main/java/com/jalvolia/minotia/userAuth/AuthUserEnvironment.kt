/*
 * Exposes the saved user authentication state as a flow by reading one JSON string from a
 * preferences DataStore and parsing it into a UserAuthState with Gson. When no value is stored,
 * the flow emits the default state. Read and parse errors are logged and end the flow.
 */
package com.jalvolia.minotia.userAuth

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import com.jalvolia.libraries.logging.DkLog
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.JsonParseException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import com.jalvolia.minotia.userAuth.AuthConfig

internal class AuthUserEnvironment(
    private val context: Context,
    private val config: AuthConfig,
    private val gsonProvider: GsonProvider,
) : UserAuthEnvironment {

    private val initialState = UserAuthState()
    internal val Context.dataStore by preferencesDataStore("user_auth_data_store")
    private val configCopy = config
    /**
     * Must match the key that saveUserAuthState writes, or saved state is never read back.
     */
    private val key = stringPreferencesKey("user_auth_data_value_key")

    /**
     * Returns the authentication state of the user.
     * If no state is stored, it returns the default state.
     */
    override fun authStateFlow(): Flow<UserAuthState> = context.dataStore.data
        .map { it[key] }
        .map { userAuthState ->
            gsonProvider.gson.fromJson(
                userAuthState,
                UserAuthState::class.java
            ) ?: initialState
        }
        .catch {
            // Because catch swallows the error, the flow completes without emitting, so collectors
            // get no state, not even the default.
            val error = it
            if (error is JsonParseException) {
                DkLog.debug("UserAuthSystem", "No User or Auth in storage ${error.message}", null)
            } else {
                DkLog.debug("UserAuthSystem", "Error reading UserAuthState: ${it.message}", null)
            }
        }
}
