package com.jalvolia.minotia.ui.devsettings.experiments

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.jalvolia.minotia.featureflag.FeatureFlagCoordinator

class FeatureFlagViewModel(val appFeatureFlagCoordinator: FeatureFlagCoordinator) : ViewModel() {
    /**
     * Lives in the view model, so the last fetched or edited value survives recomposition of the
     * screen.
     */
    val value = mutableStateOf("")
}
