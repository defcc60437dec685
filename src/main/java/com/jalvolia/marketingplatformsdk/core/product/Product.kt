/*
 * Gives each product the name used in promotion queries. Every product gets the same default card
 * colours, which also feed the default breadcrumbs.
 */
package com.jalvolia.marketingplatformsdk.core.product

import com.jalvolia.marketingplatformsdk.promocarousel.presentation.config.PromoCardColors

/** The product whose promotions a screen shows; it names the product in queries. */
enum class Product(val productName: String) {
    DEFAULT("MinoTia"),
    SPORTSBOOK("Sportsbook"),
    CASINO("Casino"),
    FANTASY("Fantasy");

    /** The carousel colours of the product. */
    val colors: PromoCardColors get() = PromoCardColors.default()
}

/** The products that have a theme of their own. */
object Products {
    /**
     * These are aliases, so Products.Sportsbook is the same instance as Product.SPORTSBOOK.
     */
    val Sportsbook = Product.SPORTSBOOK
    val Casino = Product.CASINO
    val Fantasy = Product.FANTASY
}
