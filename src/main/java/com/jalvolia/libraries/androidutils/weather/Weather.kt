/*
 * Forecast model; weatherMap resolves icon on every read by an exact, case-sensitive match against
 * the WeatherMap codes.
 */
package com.jalvolia.libraries.androidutils.weather

import androidx.annotation.Keep

/**
 * A competition's forecast: the feed's [icon] code and the condition it names (null when the code
 * is absent or unknown).
 */
@Keep
data class Weather(
    val icon: String? = null,
) {
    val weatherMap: WeatherMap?
        get() = WeatherMap.entries.firstOrNull { it.code == icon }
}
