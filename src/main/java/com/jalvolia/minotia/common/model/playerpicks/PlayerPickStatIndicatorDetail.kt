package com.jalvolia.minotia.common.model.playerpicks

import androidx.annotation.Keep

@Keep
data class PlayerPickStatIndicatorDetail(
    val moreTerm: String,
    val lessTerm: String,
    val moreIndicatorIcon: Int,
    val lessIndicatorIcon: Int,
    val moreIndicatorIconUrl: IndicatorIconUrl,
    val lessIndicatorIconUrl: IndicatorIconUrl
) {
    companion object {
        /*
            Joins the base URL with the image URL of the icon of the given type.
            A missing icon yields the base URL alone.
         */
        fun buildIconUrl(
            baseUrl: String,
            type: IconType,
            iconObjects: IndicatorIcons?
        ): String {
            // A null icon set or a missing icon of the chosen type falls back to an empty string,
            // so the result is then just baseUrl.
            val iconUrl = when (type) {
                IconType.PRIMARY -> iconObjects?.primary?.imageUrl
                IconType.SECONDARY -> iconObjects?.secondary?.imageUrl
                IconType.INFORMATIONAL -> iconObjects?.informational?.imageUrl
                IconType.DISABLED -> iconObjects?.disabled?.imageUrl
            } ?: ""
            // Plain concatenation: no separator is inserted, so baseUrl must end where imageUrl
            // begins.
            return "$baseUrl$iconUrl"
        }

        /**
         * Selects which of the four IndicatorIcons entries supplies the image URL.
         */
        enum class IconType {
            PRIMARY,
            SECONDARY,
            INFORMATIONAL,
            DISABLED
        }
    }
}
