/*
 * Checks the lookups that map back-end codes to app values: a weather icon code parsed by Gson
 * becomes a drawable, and league ids and names become a SportLeagueType, with DEFAULT as the
 * fallback.
 */
package com.minotia.model

import com.google.gson.Gson
import com.jalvolia.minotia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Lookups that turn the back end's codes into app types and icons. */
class ModelLookupTest {

    @Test
    fun competitionWeatherCodeFindsItsIcon() {
        val competition = Gson().fromJson("""{"weather": {"icon": "clear-night"}}""", Competition::class.java)

        assertEquals(R.drawable.psx_moon, WeatherType.findImageResourceId(competition.weather.weatherMap))
        // A default Competition has no weather icon, so the lookup gives null rather than a
        // fallback drawable.
        assertNull(WeatherType.findImageResourceId(Competition().weather.weatherMap))
    }

    @Test
    fun sportLeagueLookupsFallBackToDefault() {
        assertEquals(SportLeagueType.NBA, SportLeagueType.fromIdAsString("4"))
        assertEquals(SportLeagueType.DEFAULT, SportLeagueType.fromIdAsString("abc"))
        assertEquals(SportLeagueType.NFL, SportLeagueType.fromName("NFL"))
        // Name matching is case-sensitive: lowercase "nfl" falls to DEFAULT.
        assertEquals(SportLeagueType.DEFAULT, SportLeagueType.fromName("nfl"))
    }
}
