/*
 * Keeps one-time user milestones as boolean flags in a single Preferences DataStore attached to
 * Context by a delegate, so every instance of the class reads and writes the same file. Each
 * setter writes true through edit, and each reader maps the stored preferences to a Flow<Boolean>.
 * No method here clears a flag. The post-entry primer check reads two flags and then sets one of
 * them.
 */
package com.jalvolia.minotia.common.datastore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.jalvolia.minotia.common.util.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Implementation for storage and retrieval of notable user actions (i.e FTUE completion, forced onboarding module completion, etc)
 */
class UserActionsDataStoreImpl(private val context: Context) : UserActionsDataStore {

    override suspend fun userHasSeenNotificationPrimer() {
        context.dataStore.edit { prefs ->
            prefs[SEEN_NOTIFICATION_PRIMER_KEY] = true
        }
    }

    override fun didUserCompleteFTUE() : Flow<Boolean> {
        // `== true` turns a key that was never written (null) into false, so a fresh install reads
        // false.
        return context.dataStore.data
            .map { prefs -> prefs[COMPLETED_LANDING_KEY] == true }
    }

    override fun didUserSeeNotificationPrimer(): Flow<Boolean> =
        context.dataStore.data
            .map { prefs -> prefs[SEEN_NOTIFICATION_PRIMER_KEY] == true }

    // Returns true only when the user has neither seen the notification primer nor submitted
    // a first entry yet; in that case the first entry is recorded as submitted.
    override suspend fun shouldShowNotificationPrimerPostEntry(): Boolean {
        // Both reads take only the current snapshot with first(), not an ongoing stream.
        val seenPrimer = didUserSeeNotificationPrimer().first()
        val alreadySubmitted = context.dataStore.data
            .map { prefs -> prefs[SUBMITTED_FIRST_ENTRY_KEY] == true }
            .first()
        // On a fresh install both flags are false, so the first call gets past this check, writes
        // the flag and returns true. Any later call finds alreadySubmitted true and returns false.
        if (seenPrimer || alreadySubmitted) return false
        // The edit runs on the dispatcher from DispatcherProvider.io(). The other setters run edit
        // on the caller's context.
        withContext(DispatcherProvider.io()) {
            context.dataStore.edit { prefs ->
                prefs[SUBMITTED_FIRST_ENTRY_KEY] = true
            }
        }
        return true
    }

    companion object {
        /**
         * The preferencesDataStore delegate keeps one DataStore for this file name, which all keys
         * below share.
         */
        private val Context.dataStore by preferencesDataStore(name = "ftue_data_store")
        private const val COMPLETED_LANDING_OPT_KEY = "user_completed_landing_value_key"
        private const val COMPLETED_ONBOARDING_MODULE_OPT_KEY = "user_completed_first_install_onboard_value_key"
        private const val USER_SEEN_NOTIFICATION_PRIMER = "user_seen_notification_primer"
        private const val SUBMITTED_FIRST_ENTRY_OPT_KEY = "user_submitted_first_entry"
        private val COMPLETED_LANDING_KEY = booleanPreferencesKey(COMPLETED_LANDING_OPT_KEY)
        private val SEEN_NOTIFICATION_PRIMER_KEY =
            booleanPreferencesKey(USER_SEEN_NOTIFICATION_PRIMER)
        private val SUBMITTED_FIRST_ENTRY_KEY =
            booleanPreferencesKey(SUBMITTED_FIRST_ENTRY_OPT_KEY)
        private val COMPLETED_FIRST_INSTALL_ONBOARD_KEY =
            booleanPreferencesKey(COMPLETED_ONBOARDING_MODULE_OPT_KEY)
    }

    override suspend fun userCompletedForcedOnboarding() {
        context.dataStore.edit { prefs ->
            prefs[COMPLETED_FIRST_INSTALL_ONBOARD_KEY] = true
        }
    }

    override fun didUserCompleteForcedOnboarding(): Flow<Boolean> =
        context.dataStore.data
            .map { prefs -> prefs[COMPLETED_FIRST_INSTALL_ONBOARD_KEY] == true }

    override suspend fun userCompletedFTUE() {
        context.dataStore.edit { prefs ->
            prefs[COMPLETED_LANDING_KEY] = true
        }
    }
}
