/*
 * Persists session timing in a preferences DataStore and reports it through the tracking
 * coordinator. Starting a session first reads the stored start time, end time and last closed
 * screen, sends them as one session event, and only then overwrites the start time with the
 * current date. Ending a session stores the end date and, when a screen is given, that screen's
 * string. The order of calls matters: the event sent at a start describes the previous session, so
 * its end values come from the last trackSessionEnd call.
 */
package com.jalvolia.minotia.analytics.session

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.jalvolia.minotia.common.util.DispatcherProvider
import androidx.datastore.preferences.preferencesDataStore as createPreferencesDataStore
import com.jalvolia.minotia.common.util.updatePreference
import com.jalvolia.minotia.siteexp.SiteExperienceProvider as SiteExpProvider
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import java.util.Date
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import com.jalvolia.minotia.tracking.TrackingCoordinator
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class SessionEventTrackerImpl @Inject constructor(
        @ApplicationContext private val context: Context,
        private val trackingCoordinator: TrackingCoordinator,
        private val siteExpProvider: SiteExpProvider) : SessionEventTracker {

    /**
     * One preferences file backs all three keys, and each key's value is a plain string.
     */
    private val Context.dataStore: DataStore<Preferences> by createPreferencesDataStore("SESSION_DATA_STORE_KEY")

    override suspend fun trackSessionStart() {
        // Report the previously stored session before recording the new start time.
        context.dataStore.data.firstOrNull()?.let { preferences ->
            val startTime = preferences[stringPreferencesKey("SESSION_START_KEY")]
            val endTime = preferences[stringPreferencesKey("SESSION_END_KEY")]
            val lastScreen = preferences[stringPreferencesKey("LAST_SCREEN_CLOSED")]

            val sessionEvent =  SessionTrackerEvent (
                "session",
                actionType = ActionType.LOAD,
                eventAction = SessionEventAction.RECORDS_SESSION,
                sessionStart = startTime,
                sessionEnd = endTime,
                lastScreenViewed = lastScreen,
                siteExp = siteExpProvider.siteExperience,
            )
            // The event is built only after all three values are read, so it reflects the stored
            // state from before this start.
            trackingCoordinator.track(sessionEvent.build())
        }

        // The write happens after reporting, so the old start time is included in the event before
        // it is replaced.
        withContext(DispatcherProvider.io()) {
            context.dataStore.updatePreference("SESSION_START_KEY", Date().toString())
        }

    }

    override suspend fun trackSessionEnd(screen: EventScreen?) {
        withContext(DispatcherProvider.io()) {
            context.dataStore.updatePreference("SESSION_END_KEY", Date().toString())
            // A null screen leaves the previously stored last screen unchanged, so a later report
            // can pair a new end time with an older screen.
            screen?.let {
                context.dataStore.updatePreference("LAST_SCREEN_CLOSED", screen.str)
            }
        }
    }
}
