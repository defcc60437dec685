package com.jalvolia.marketingplatformsdk.promotion

/** The name of the page a promotions view is on, as its tracking events report it. */
typealias AnalyticsPage = String

/** How a promotions view loads: [preloadCount] views of a page are queried ahead of being shown. */
data class LoadBehavior(val preloadCount: Int)
