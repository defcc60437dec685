/*
 * Describes what a promotions view shows. ZoneContext is the only concrete context: a View that
 * also carries the query for one zone of a product.
 */
package com.jalvolia.marketingplatformsdk.promotion

import com.jalvolia.marketingplatformsdk.core.product.Product

/** What a promotions view shows: the product it belongs to and, for a zone, what to query. */
sealed interface PromoContext {
    val product: Product

    /** A context the carousel draws, with its error pane when loading fails. */
    sealed interface View : PromoContext

    /** A context that only queries, without an error pane. */
    sealed interface Query : PromoContext

    /** The query of a context: the zone and how many promotions to ask for. */
    interface PromoContextWithQuery {
        val product: Product
        val zone: String
        /**
         * The number of promotions a query asks for; ZoneContext uses DEFAULT_LIMIT, 10, unless
         * one is given.
         */
        val limit: Int
    }

    /** The promotions of one zone of the product. */
    data class ZoneContext(
        override val zone: String,
        override val product: Product,
        override val limit: Int = DEFAULT_LIMIT,
    ) : View, PromoContextWithQuery

    companion object {
        const val DEFAULT_LIMIT = 10
    }
}
