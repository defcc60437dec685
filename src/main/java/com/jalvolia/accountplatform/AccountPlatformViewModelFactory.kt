/*
 * Creates `AccountPlatformViewModel` instances from dependencies supplied once when the factory is
 * constructed. `create` ignores `modelClass` and returns a new `AccountPlatformViewModel` on every
 * call, cast unchecked to `T`. Every view model built by one factory therefore shares the same web
 * view model, dispatcher, preferences, contract and application.
 */
package com.jalvolia.accountplatform

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalvolia.accountplatform.biometrics.BiometricAuthenticator
import com.jalvolia.mobilebase.DKStandardWebViewViewModel
import com.minotia.webview.viewmodel.WebMessageDispatcher
import com.jalvolia.mobilebase.contracts.LegacyWebViewContract

internal class AccountPlatformViewModelFactory(
    private val dkStandardWebViewViewModel: DKStandardWebViewViewModel,
    private val messageDispatcher: WebMessageDispatcher,
    private val biometricAuthenticator: BiometricAuthenticator?,
    private var apWebViewSharedPreferences: APWebViewSharedPreferences,
    private val legacyWebViewContract: LegacyWebViewContract,
    private val application: Application

) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountPlatformViewModel(
            dkStandardWebViewViewModel = dkStandardWebViewViewModel,
            messageDispatcher = messageDispatcher,
            biometricAuthenticator = biometricAuthenticator,
            apWebViewSharedPreferences = apWebViewSharedPreferences,
            legacyWebViewContract = legacyWebViewContract,
            application = application
        ) as T
    }
}
