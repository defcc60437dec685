package com.jalvolia.minotia.promotions.state

/**
 * Enum to hold the various zones,
 * as well as the 3 zones tied to each one
 */
enum class Zone(
    val inlineZone: String,
    val straplineZone: String,
    val carouselZone: String
) {

    /**
     * HOME uses the shared "NativeCarousel" zone, while the other zones each have their own
     * MinoTia carousel zone.
     */
    HOME(
        inlineZone = "MinoTiaInlineHome",
        straplineZone = "MinoTiaNativeStraplineHome",
        carouselZone = "NativeCarousel"
    ),
    /**
     * Each value pairs one screen with its inline, strapline and carousel zone names.
     */
    MYPICKS_UPCOMING(
        inlineZone = "MinoTiaInlineMyPicksUpcoming",
        straplineZone = "MinoTiaNativeStraplineMyPicksUpcoming",
        carouselZone = "MinoTiaCarouselMyPicksUpcoming"
    ),
    MYPICKS_LIVE(
        inlineZone = "MinoTiaInlineMyPicksLive",
        straplineZone = "MinoTiaNativeStraplineMyPicksLive",
        carouselZone = "MinoTiaCarouselMyPicksLive"
    ),
    MYPICKS_RECENT(
        inlineZone = "MinoTiaInlineMyPicksRecent",
        straplineZone = "MinoTiaNativeStraplineMyPicksRecent",
        carouselZone = "MinoTiaCarouselMyPicksRecent"
    )
}
