/*
 * Turns a StatIndicatorDetail into display data for one pick: more/less terms, bundled drawable
 * ids and full icon URLs. fromStatIndicator finds the pick's indicator, then its icon set via
 * urlIdentifier, and calls buildIconUrl per state and direction. Only a missing detail or
 * indicator gives null; other gaps become empty strings or 0.
 */
package com.minotia.model.playerpicks

import androidx.annotation.Keep

import com.jalvolia.minotia.R

@Keep
data class PlayerPickStatIndicatorDetail(
    val moreTerm: String,
    val lessTerm: String,
    val moreIndicatorIcon: Int,
    val lessIndicatorIcon: Int,
    val moreIndicatorIconUrl: IndicatorIconUrl,
    val lessIndicatorIconUrl: IndicatorIconUrl,
    val sortAscending: Boolean,
) {
    companion object {

        fun fromStatIndicator(
            statIndicatorDetail: StatIndicatorDetail?,
            playerPickId: Int
        ): PlayerPickStatIndicatorDetail? {
            // The pick id is used directly as the key into statIndicatorByStatId; a null detail
            // short-circuits to null here.
            val statIndicator = statIndicatorDetail?.statIndicatorByStatId?.get(playerPickId)
            if (statIndicator != null) {
                val urlIdentifier = statIndicator.urlIdentifier ?: ""
                // A missing icon set leaves baseUrl empty and both icon groups null, so every
                // built URL comes out empty.
                val iconSet = statIndicatorDetail.iconSetByUrlId[urlIdentifier]
                val baseUrl = iconSet?.baseUrl ?: ""
                val moreIcons = iconSet?.moreIcons
                val lessIcons = iconSet?.lessIcons

                // Bundled drawables for identifiers that have a local icon
                val staticIconId = when (urlIdentifier) {
                    "list-arrow" -> R.drawable.ic_list_arrow_more to R.drawable.ic_list_arrow_less
                    else -> null
                }

                val moreTerm = statIndicator.moreTerm ?: ""
                val lessTerm = statIndicator.lessTerm ?: ""

                // 0 marks no bundled drawable; only the "list-arrow" identifier supplies a pair.
                val moreIndicatorIcon: Int = staticIconId?.first ?: 0
                val lessIndicatorIcon: Int = staticIconId?.second ?: 0

                // Eight URLs in all: four states for each direction, all sharing one baseUrl.
                val moreIndicatorIconUrl = IndicatorIconUrl(
                    primaryIconUrl = buildIconUrl(baseUrl, IconType.PRIMARY, moreIcons),
                    secondaryIconUrl = buildIconUrl(baseUrl, IconType.SECONDARY, moreIcons),
                    disabledIconUrl = buildIconUrl(baseUrl, IconType.DISABLED, moreIcons),
                    informationalIconUrl = buildIconUrl(baseUrl, IconType.INFORMATIONAL, moreIcons)
                )
                val lessIndicatorIconUrl = IndicatorIconUrl(
                    primaryIconUrl = buildIconUrl(baseUrl, IconType.PRIMARY, lessIcons),
                    secondaryIconUrl = buildIconUrl(baseUrl, IconType.SECONDARY, lessIcons),
                    disabledIconUrl = buildIconUrl(baseUrl, IconType.DISABLED, lessIcons),
                    informationalIconUrl = buildIconUrl(baseUrl, IconType.INFORMATIONAL, lessIcons)
                )
                // Arguments are positional, so they must follow the constructor's field order;
                // sortAscending passes through unchanged.
                return PlayerPickStatIndicatorDetail(
                    moreTerm,
                    lessTerm,
                    moreIndicatorIcon,
                    lessIndicatorIcon,
                    moreIndicatorIconUrl,
                    lessIndicatorIconUrl,
                    statIndicator.sortAscending
                )
            }
            return null
        }

        fun buildIconUrl(
            baseUrl: String,
            iconType: IconType,
            icons: IndicatorIcons?
        ): String {
            // Each state reads its own field; a null group or icon gives an empty path instead of
            // an error.
            val iconUrl = when (iconType) {
                IconType.PRIMARY -> icons?.primary?.imageUrl ?: ""
                IconType.SECONDARY -> icons?.secondary?.imageUrl ?: ""
                IconType.INFORMATIONAL -> icons?.informational?.imageUrl ?: ""
                IconType.DISABLED -> icons?.disabled?.imageUrl ?: ""
            }

            // Plain concatenation with no separator added: baseUrl "icons/" and path "up.png" give
            // "icons/up.png", while a missing path returns baseUrl alone.
            return "$baseUrl$iconUrl"
        }


        /**
         * Selects which IndicatorIcons field buildIconUrl reads; matching is by name, so constant
         * order does not matter.
         */
        enum class IconType {
            PRIMARY,
            SECONDARY,
            INFORMATIONAL,
            DISABLED,
        }
    }
}
