package com.jalvolia.accountplatform.botman

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject

/**
 * Holds the Bot Manager configuration. It can be changed at any point in the session, e.g.
 * ```
 * botManagerConfigurationOwner.disableBotManager()
 * ```
 */
class BotManagerConfigurationOwner @Inject constructor() {
    /**
     * Starts disabled, because the configuration's enabled flag defaults to false.
     */
    private var _configurationFlow = MutableStateFlow(BotManagerConfiguration())

    /**
     * @suppress
     */
    internal val configurationFlow = _configurationFlow.asStateFlow()

    /**
     * Disable the connection to the Bot Manager SDK
     */
    fun disableBotManager(){
        // Setting an equal value does not re-emit, so repeated calls do not trigger
        // re-initialization.
        _configurationFlow.value = BotManagerConfiguration(false)
    }

    /**
     * Enable the connection to the Bot Manager SDK
     */
    fun enableBotManager(){
        _configurationFlow.value = BotManagerConfiguration(true)
    }
}
