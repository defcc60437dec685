/*
 * Feed codes for forecast conditions; matching against them is exact, so a code that arrives in
 * another case or spelling resolves to no condition.
 */
package com.jalvolia.libraries.androidutils.weather

/**
 * The weather conditions a competition's forecast can name, with the code the feed sends for each.
 */
enum class WeatherMap(val code: String) {
    CLEAR_DAY("clear-day"),
    CLEAR_NIGHT("clear-night"),
    CLOUDY("cloudy"),
    FOG("fog"),
    PARTLY_CLOUDY_DAY("partly-cloudy-day"),
    PARTLY_CLOUDY_NIGHT("partly-cloudy-night"),
    RAIN("rain"),
    SLEET("sleet"),
    SNOW("snow"),
    WIND("wind"),
    DOME("dome"),
}
