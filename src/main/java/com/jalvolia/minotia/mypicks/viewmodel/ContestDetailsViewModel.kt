package com.jalvolia.minotia.mypicks.viewmodel

import androidx.lifecycle.ViewModel
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.minotia.webview.WebViewConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The string provider is kept as a function and read only when called.
 */
@HiltViewModel
class ContestDetailsViewModel(val stringProvider: () -> String) :
    ViewModel() {
    /** The contest page's address comes from the remote web-view config's embedded links. */
    @Inject constructor(featureFlags: FrcFeatureFlagManager) : this({
        (featureFlags.getConfig(WebViewConfig::class.java, "WebViewConfig") ?: WebViewConfig()).embeddedConfig.contestDetails
    })

    /** The contest details page, with `{ContestKey}` to fill in. */
    fun contestUrl(): String = stringProvider()
}
