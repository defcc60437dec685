/*
 * Used by BuildEnvironment when no auth provider is set; each call returns a new state flow that
 * starts at null.
 */
package com.jalvolia.minotia.geolocation

import com.jalvolia.minotia.geolocation.di.UserAuthDataProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class EmptyUserAuthDataProvider : UserAuthDataProvider {
    override fun observeUserAuthData(): StateFlow<String?> {
        return MutableStateFlow(null)
    }
}
