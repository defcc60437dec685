/*
 * Names the supported geolocation strategies, each with a category and a strategy name, both
 * reported as a map.
 */
package com.jalvolia.minotia.geolocation.core

enum class GeolocationStrategy(
    val categoryName: String,
    val strategyName: String
): MapConvertible {
    VELVETEC(
        "VelveTec",
        "GCAndroid"
    ),
    /**
     * GOOGLE_PLAY and NATIVE share a strategyName, so only categoryName tells them apart.
     */
    GOOGLE_PLAY(
        "GooglePlay",
        "GKAndroid"
    ),
    NATIVE(
        "Native",
        "GKAndroid"
    );

    override fun toMap(): Map<String, String> {
        return mapOf(
            "Geolocation Strategy Name" to strategyName,
            "Geolocation Strategy Category" to categoryName,
        )
    }
}
