/*
 * Hands the settings screen the app config held in the injected AppConfigSystem's store.
 */
package com.jalvolia.minotia.ui.devsettings.appconfig

import androidx.lifecycle.ViewModel
import com.jalvolia.minotia.appconfig.AppConfigSystem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AppConfigSettingsViewModel @Inject constructor(appConfigSystem: AppConfigSystem) : ViewModel() {
    /**
     * This is evaluated once, when Hilt creates the view model.
     */
    val config = appConfigSystem.store.state.appConfig
}
