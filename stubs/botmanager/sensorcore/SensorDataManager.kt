package sensorcore

import android.app.Application

/**
 * Stand-in for the bot-manager sensor SDK (not served by any registry), with only the members the
 * account platform calls: it is initialised with the back end's base URL, and its collector hands
 * out the sensor data sent in the login request's `X-acf-sensor-data` header. The real SDK gathers
 * device signals; this one reports that it is a stand-in and which URL it was set up for.
 */
object SensorDataManager {
    @Volatile
    private var baseUrl: String? = null

    fun initialize(application: Application, baseUrl: String) {
        this.baseUrl = baseUrl
    }

    val collector = Collector()

    class Collector internal constructor() {
        fun collectSensorData(): String = "stand-in-sensor-data;${baseUrl.orEmpty()}"
    }
}
