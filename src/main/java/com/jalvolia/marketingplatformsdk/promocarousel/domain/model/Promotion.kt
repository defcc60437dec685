/*
 * Wraps the queried promotion in getters that are recomputed on every access, and groups the
 * promotions with an optional end card for the carousel.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.domain.model

import com.jalvolia.marketing.api.PromoContent
import com.jalvolia.minotia.promotions.api.Promotions as PromotionV4

/** One promotion as the carousel shows it, read from the promotion the query returned. */
data class Promotion(val promotion: PromotionV4) {
    val id: Int get() = promotion.promotionId
    /**
     * This is null when the promotion has no merchandising data, and so are description and
     * imageUrl.
     */
    val title: String? get() = promotion.merchandisingData?.promotionHeadline
    val description: String? get() = promotion.merchandisingData?.promotionDescription
    val imageUrl: String? get() = promotion.merchandisingData?.promotionImage
    val detailsButton get() = promotion.userData?.promotionDetailsButton
    val actionButton get() = promotion.userData?.promotionActionButton

    /** Status 2 is opted in, 3 is a claimed reward (the app shows it as completed). */
    val tag: TagType
        get() = when (promotion.userData?.statusId) {
            // Any other status gives NONE, including the null status that results when userData is
            // missing.
            2 -> TagType.OPTED_IN
            3 -> TagType.REWARD_CLAIMED
            else -> TagType.NONE
        }
}

/** The promotions of a carousel in the order the query returned them. */
data class PromoList(val promotions: List<Promotion>, val endCard: PromoContent.EndCard?) {
    /**
     * Only promotions count, so the end card adds no page here.
     */
    val pageCount: Int get() = promotions.size
}
