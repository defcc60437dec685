/*
 * Hilt-injected view model that exposes the feature flag coordinator and one observable string
 * state, which the screen's lookup button and value editor share.
 */
package com.jalvolia.minotia.ui.devsettings.experiments

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import com.jalvolia.minotia.featureflag.AppFeatureFlagCoordinator as FeatureFlagCoordinator

@HiltViewModel
class FeatureFlagViewModel @Inject constructor(val appFeatureFlagCoordinator: FeatureFlagCoordinator) : ViewModel() {
    val value = mutableStateOf("")
}
