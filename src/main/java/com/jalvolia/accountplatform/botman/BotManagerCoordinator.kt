/*
 * Keeps a BotManager started against the base URL for the current operator and environment while
 * the owner's configuration is enabled, and hands out its sensor data as a key. A coroutine
 * combines the environment and configuration flows and initializes again on each change while
 * enabled. getKey also initializes on demand when the SDK has not been started, and returns null
 * while disabled.
 */
package com.jalvolia.accountplatform.botman

import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.util.getBaseUrl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import javax.inject.Inject

class BotManagerCoordinator @Inject constructor(
    botManagerConfigurationOwner: BotManagerConfigurationOwner,
    private val botManager: BotManager,
    private val environmentFlow: Flow<@JvmWildcard APEnvironment>,
    private val appInfo: APAppInfo,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
) {
    private val scope = CoroutineScope(dispatcher)
    private val configurationFlow = botManagerConfigurationOwner.configurationFlow

    init {
        // Re-initialize the SDK whenever the environment or configuration changes while enabled
        scope.launch {
            environmentFlow.combine(configurationFlow) { environment, configuration ->
                if (configuration.enabled) {
                    initializeSDK(environment)
                }
            }.collectLatest { }
        }
    }

    private fun initializeSDK(environment: APEnvironment) {
        botManager.initializeSDK(getBaseUrl(appInfo.operator, environment))
    }

    fun getKey(): String? {
        // Reads the current configuration snapshot, so a disable takes effect immediately for key
        // requests.
        return with(configurationFlow.value.enabled) {
            when (this) {
                true -> {
                    if (botManager.isInitialized.not()) {
                        initializeSDK((environmentFlow as StateFlow<APEnvironment>).value)
                    }
                    botManager.sensorData
                }
                false -> null
            }
        }
    }
}
