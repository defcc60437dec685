/*
 * Lists the actions a carousel's store receives. The shown reducer changes state only for
 * LoadingStarted, QueryFailed, SetPromos and ContextChanged. Opt-in, refresh, view, image-error
 * and redirect actions leave the state unchanged and are there for the middleware.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.viewmodel

import com.jalvolia.marketingplatformsdk.core.analytics.AnalyticsProperties
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.PromoList
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.Promotion
import com.jalvolia.marketingplatformsdk.promotion.PromoContext
import com.jalvolia.redux.Action

/** What happens to a promotions carousel; reduced by CarouselReducer, tracked by its middleware. */
sealed interface CarouselAction : Action {
    /** The carousel's query is running. */
    object LoadingStarted : CarouselAction

    /** The carousel's query failed. */
    data class QueryFailed(val message: String?, val cause: Throwable) : CarouselAction

    /** The query returned these promotions. */
    data class SetPromos(val promos: PromoList) : CarouselAction

    /** The host gave the carousel a (new) context. */
    data class ContextChanged(val context: PromoContext) : CarouselAction

    /** The user pressed a card's opt-in button. */
    data class OptInRequested(val promo: Promotion, val analyticsProperties: AnalyticsProperties?) : CarouselAction

    /**
     * The opt-in of promotionId succeeded; redirectUrl, if set, is where the user goes next.
     * analyticsProperties is null when there is no card to report.
     */
    data class OptInSucceeded(
        val promotionId: Int,
        val redirectUrl: String?,
        val analyticsProperties: AnalyticsProperties?,
    ) : CarouselAction

    /**
     * An opt-in failed with throwable; the carousel's state stays as it was.
     */
    data class OptInFailed(val throwable: Throwable, val analyticsProperties: AnalyticsProperties?) : CarouselAction

    /** Query the carousel's promotions again. */
    object Refresh : CarouselAction

    /** A card was seen. */
    data class PromoViewed(val analyticsProperties: AnalyticsProperties) : CarouselAction

    /** A card's image failed to load. */
    data class ImageLoadError(val analyticsProperties: AnalyticsProperties, val errorMessage: String) : CarouselAction

    /** A card's button sent the user to [url]. */
    data class Redirect(val url: String) : CarouselAction
}
