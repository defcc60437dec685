package com.jalvolia.minotia.ui.devsettings.appconfig

import androidx.lifecycle.ViewModel
import com.jalvolia.minotia.appconfig.AppConfigSystem

/**
 * Takes a one-time snapshot of the store's config rather than observing it.
 */
class AppConfigSettingsViewModel(appConfigSystem: AppConfigSystem) : ViewModel() {
    val config = appConfigSystem.store.state.config
}
