/*
 * Builds the promotion parts once and publishes them through one static holder. install wraps a
 * PromoStore factory in a lazy, passes the carousel middleware factory through unchanged, and
 * stores the new holder in get before returning it. Views then reach the store and the middleware
 * through get.
 */
package com.jalvolia.marketingplatformsdk.sdk

import com.jalvolia.marketing.impl.MarketingService
import com.jalvolia.marketingplatformsdk.promocarousel.CarouselPromo
import com.jalvolia.marketingplatformsdk.promotion.PromoStore
import com.jalvolia.marketingplatformsdk.promotion.redux.PromoEffects
import com.jalvolia.marketingplatformsdk.promotion.redux.PromoQueries
import com.jalvolia.marketingplatformsdk.promotion.redux.PromoStoreProcessor
import com.jalvolia.redux.Middleware
import kotlinx.coroutines.CoroutineScope

/**
 * The parts of the marketing SDK that its promotion views share: the promotion store and the
 * middleware of each carousel. The app installs it once ([install]); the views read [get].
 */
internal class SdkHolder(
    val promotions: Lazy<PromoStore>,
    val carouselMiddleware: () -> Middleware<CarouselPromo.State>,
) {
    companion object {
        /**
         * Reading get before install has run throws UninitializedPropertyAccessException. A second
         * install replaces the holder, but views that already hold the old one keep it.
         */
        lateinit var get: SdkHolder

        /** Installs the SDK on [marketing]'s calls; its store is made on first use, in [scope]. */
        fun install(
            marketing: MarketingService,
            scope: CoroutineScope,
            carouselMiddleware: () -> Middleware<CarouselPromo.State>,
        ): SdkHolder = SdkHolder(
            lazy {
                // Built only when promotions.value is first read, once per holder. The query
                // lambda reads marketing.promoQuery.value on every call, so later query changes
                // are seen.
                PromoStore(
                    marketing,
                    scope,
                    PromoStoreProcessor(PromoQueries { marketing.promoQuery.value }, scope),
                    PromoEffects(),
                )
            },
            carouselMiddleware,
        ).also { get = it }
    }
}
