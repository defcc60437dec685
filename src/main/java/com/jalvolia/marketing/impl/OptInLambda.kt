/*
 * Builds a new DefaultPromoDetailRepository on each call, copying the promo endpoint, promo key
 * and dispatcher read from the wrapped DefaultPromoApi.
 */
package com.jalvolia.marketing.impl

internal class OptInLambda(
    private val api: DefaultPromoApi,
) : () -> DefaultPromoDetailRepository {
    override fun invoke(): DefaultPromoDetailRepository = DefaultPromoDetailRepository(
        endpoint = with(api) { promoEndpoint },
        promoKey = with(api) { promoKey },
        dispatcher = with(api) { dispatcher },
    )
}
