/*
 * Adapts the SensorDataManager singleton to BotManager for an Application, running initialization
 * and data collection while holding the SensorDataManager class monitor so those calls do not
 * interleave.
 */
package com.jalvolia.accountplatform.botman

import android.app.Application
import sensorcore.SensorDataManager
import sensorcore.SensorDataManager as PickExperienceSystem

internal class DefaultBotManager(
    private val application: Application,
) : BotManager {
    private var _isInitialized = false
    override val sensorData: String
        get() {
            synchronized(PickExperienceSystem::class.java) {
                synchronized(SensorDataManager::class.java) {
                    return SensorDataManager.collector.collectSensorData()
                }
            }
        }

    override fun initializeSDK(baseUrl: String) {
        synchronized(PickExperienceSystem::class.java) {
            synchronized(SensorDataManager::class.java) {
                SensorDataManager.initialize(application, baseUrl)
            }
        }
        // Set only after initialize returns, so a throwing initialize leaves isInitialized false
        // and getKey will try again.
        _isInitialized = true
    }

    override val isInitialized: Boolean
        get() = _isInitialized
}
