package com.jalvolia.accountplatform.botman

/**
 * Configuration of Bot Manager requested by the host app
 *
 * @property enabled Flag used to enable the Bot Man SDK
 */
data class BotManagerConfiguration(
    val enabled: Boolean = false,
)
