package com.minotia.model

import com.jalvolia.libraries.androidutils.weather.WeatherMap
import com.jalvolia.minotia.R

enum class WeatherType(val weatherMap: WeatherMap?, val imageResourceId: Int?) {
    CLEAR_DAY(WeatherMap.CLEAR_DAY, R.drawable.psx_sun),
    CLEAR_NIGHT(WeatherMap.CLEAR_NIGHT, R.drawable.psx_moon),
    CLOUDY(WeatherMap.CLOUDY, R.drawable.psx_cloud),
    FOG(WeatherMap.FOG, R.drawable.psx_fog),
    PARTLY_CLOUDY_DAY(WeatherMap.PARTLY_CLOUDY_DAY, R.drawable.psx_cloudsun),
    PARTLY_CLOUDY_NIGHT(WeatherMap.PARTLY_CLOUDY_NIGHT, R.drawable.psx_cloudmoon),
    RAIN(WeatherMap.RAIN, R.drawable.psx_cloudrain),
    SLEET(WeatherMap.SLEET, R.drawable.psx_sleet),
    SNOW(WeatherMap.SNOW, R.drawable.psx_snowflake),
    /**
     * The constant name differs from its WeatherMap value WIND; matching goes by the value, not
     * the name.
     */
    WINDY(WeatherMap.WIND, R.drawable.psx_wind),
    DOME(WeatherMap.DOME, R.drawable.psx_dome),
    NONE(null, null);

    companion object {
        /**
         * Linear search over the entries, first match wins. A null map finds NONE, whose image is
         * null, so no map and an unlisted map both return null.
         */
        fun findImageResourceId(map: WeatherMap?) = WeatherType.values().find { it.weatherMap == map }?.imageResourceId
    }
}
