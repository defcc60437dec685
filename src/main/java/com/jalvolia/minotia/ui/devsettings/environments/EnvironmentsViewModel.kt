package com.jalvolia.minotia.ui.devsettings.environments

import androidx.lifecycle.ViewModel
import com.jalvolia.minotia.appconfig.AppConfigSystem

/**
 * This view model exposes appConfigSystem so the screen can read and dispatch to its store
 * directly.
 */
class EnvironmentsViewModel(
    val appConfigSystem: AppConfigSystem
) : ViewModel()
