/*
 * Exposes the injected AppConfigSystem so the environments screen can read and update its store.
 */
package com.jalvolia.minotia.ui.devsettings.environments

import androidx.lifecycle.ViewModel
import com.jalvolia.minotia.appconfig.AppConfigSystem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class EnvironmentsViewModel @Inject constructor(
    val appConfigSystem: AppConfigSystem
) : ViewModel()
