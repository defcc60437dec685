/*
 * Stores a UserAuthState as JSON under the DataStore key that authStateFlow reads, after removing
 * the id token and clearing fetchingUser.
 */
package com.jalvolia.minotia.userAuth

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.jalvolia.libraries.logging.DkLog

internal suspend fun AuthUserEnvironment.saveUserAuthState(
    context: Context,
    gsonProvider: GsonProvider,
    newState: UserAuthState
) {
    // The id token is not persisted and the last flag is reset before saving.
    val encryptedState = newState.copy(
        authentication = newState.authentication?.copy(
            idToken = null
        ),
        fetchingUser = false
    )
    val json = gsonProvider.gson.toJson(encryptedState)
    val key = stringPreferencesKey("user_auth_data_value_key")
    // The edit block runs as one transaction, and the call suspends until the write is done, after
    // which the data flow sees the new JSON.
    context.dataStore.edit {
        it[key] = json
        DkLog.debug("PreferencesDataStoreUtils", "Saving app config to data store", null)
    }
}
