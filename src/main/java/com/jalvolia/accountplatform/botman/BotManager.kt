/*
 * Contract to start a sensor SDK at a base URL and read its data.
 */
package com.jalvolia.accountplatform.botman

interface BotManager {
    fun initializeSDK(baseUrl: String)
    val sensorData: String?
    val isInitialized: Boolean
}
