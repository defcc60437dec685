package com.jalvolia.minotia.common.model.pickablemarketindicator

import androidx.annotation.Keep
import com.minotia.model.playerpicks.IndicatorIconUrl
import com.minotia.model.playerpicks.IndicatorIcons as IndicatorIconSet

@Keep
data class PickableMarketIndicatorDetail(
    val overTerm: String,
    val underTerm: String,
    val overIndicatorIcon: Int,
    val underIndicatorIcon: Int,
    val overIndicatorIconUrl: IndicatorIconUrl,
    val underIndicatorIconUrl: IndicatorIconUrl,
) {
    companion object {
        enum class IconType {
            PRIMARY, SECONDARY, INFORMATIONAL, DISABLED
        }

        /**
         * Returns [baseUrl] followed by the image URL from the indicator icon set
         * for the given type; nothing is appended when the set has no such image.
         */
        fun selectIconUrl(baseUrl: String?, type: IconType, iconSet: IndicatorIconSet?): String {
            // Each type reads only its own entry in the set. A null set or a missing entry gives
            // null here.
            val override = when (type) {
                IconType.PRIMARY -> iconSet?.primary?.imageUrl
                IconType.SECONDARY -> iconSet?.secondary?.imageUrl
                IconType.INFORMATIONAL -> iconSet?.informational?.imageUrl
                IconType.DISABLED -> iconSet?.disabled?.imageUrl
            }
            // orEmpty turns a null override into nothing appended, so only baseUrl remains.
            return baseUrl.orEmpty() + override.orEmpty()
        }
    }
}
