/*
 * Holds the Firebase keys from the settings until the named Firebase app is created, then drives
 * Remote Config on it. setFirebaseConfig must come before initialize, because initialize reads the
 * stored keys. loadRemoteConfig lets callers suspend until Remote Config settles either way.
 */
package com.jalvolia.minotia.bootstrapping

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagAction
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagSystem
import com.jalvolia.minotia.common.featureflag.FRCSystemStatus
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Starts the Firebase app the settings API names ([SETTINGS_FIREBASE_APP]) and Remote Config on it.
 */
@Singleton
class Bootstrapper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val frcFeatureFlagSystem: FRCFeatureFlagSystem,
) {
    /**
     * Null until setFirebaseConfig runs; an unset key becomes an empty API key in initialize.
     */
    private var apiKey: String? = null
    private var projectId: String? = null

    fun setFirebaseConfig(apiKey: String?, projectId: String?) {
        this.apiKey = apiKey
        this.projectId = projectId
    }

    /** Creates the settings' Firebase app once per process. */
    fun initialize() {
        // An app already created under this name is kept, so keys set after the first initialize
        // have no effect in this process.
        if (FirebaseApp.getApps(context).any { it.name == SETTINGS_FIREBASE_APP }) return
        val options = FirebaseOptions.Builder()
            .setApiKey(apiKey.orEmpty())
            .setProjectId(projectId)
            .setApplicationId("1:0:android:${context.packageName}")
            .build()
        FirebaseApp.initializeApp(context, options, SETTINGS_FIREBASE_APP)
    }

    /** Initializes Remote Config and waits until it is ready or has failed. */
    suspend fun loadRemoteConfig() {
        // Initialize is dispatched first, then first waits for either end status. It returns at
        // once if one of them is already current.
        frcFeatureFlagSystem.store.dispatch(FRCFeatureFlagAction.Initialize)
        frcFeatureFlagSystem.store.stateFlow.first {
            it.status == FRCSystemStatus.INITIALIZED_AND_READY || it.status == FRCSystemStatus.FAILED_TO_INITIALIZE
        }
    }

    companion object {
        const val SETTINGS_FIREBASE_APP = "settingsApiFirebase"
    }
}
