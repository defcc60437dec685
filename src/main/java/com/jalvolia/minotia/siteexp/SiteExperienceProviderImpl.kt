/*
 * Resolves the active site experience from app config state and lets a caller-set override replace
 * it. The getter reads the store's current state on each call. The flow combines the selected
 * config flow with the override flow inside a provider-owned IO scope. Each call to getSiteExpFlow
 * builds a new StateFlow that starts as "US-PSX" until a subscriber collects it.
 */
package com.jalvolia.minotia.siteexp

import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.redux.select as selectAsFlow

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class SiteExperienceProviderImpl @Inject constructor(appConfigSystem: AppConfigSystem) : SiteExperienceProvider {

    private val appConfig = appConfigSystem
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Built once at construction from the store's state flow through the aliased select helper,
     * running in scope.
     */
    private val siteExpFlow = appConfig.store.stateFlow.selectAsFlow(scope) { state ->
        state.appConfig.siteExperience
    }
    /**
     * Null means no override, and any non-null string replaces the configured value.
     */
    private val siteExpOverride = MutableStateFlow<String?>(null)

    override fun isCaPsx(): Boolean {
        // Compares the resolved value, so an override of "CA-PSX" makes this true whatever the
        // config says.
        return siteExperience == "CA-PSX"
    }

    override val siteExperience: String
        get() {
            // Reads the override's current value directly, so a change made through
            // overrideSiteExperience shows up on the next read without any flow subscription.
            val result: String = siteExpOverride.value ?: appConfig.store.state.appConfig.siteExperience
            return result
        }

    /** Sets the override ([siteExperience] wins over the configured one), or drops it with null. */
    fun overrideSiteExperience(siteExperience: String?) {
        siteExpOverride.value = siteExperience
    }

    // An override value, when set, takes precedence over the configured site experience.
    override fun getSiteExpFlow(): StateFlow<String> =
        siteExpFlow.combine(siteExpOverride) { siteExperience, override ->
            override ?: siteExperience
        }.stateIn(scope = scope, started = SharingStarted.WhileSubscribed(), initialValue = "US-PSX")
}
