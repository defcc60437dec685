package com.jalvolia.marketingplatformsdk.rewards.state

import com.jalvolia.marketingplatformsdk.core.product.Product

/**
 * The rewards page: the tab shown, the page of each tab (its path under [baseUrl], from the
 * rewards API), and whether loading failed ([hasError]). A new [pageKey] makes a new web view.
 */
data class RewardsState(
    val product: Product? = null,
    val selectedTab: RewardPageTabType = RewardPageTabType.REWARDS_CENTER,
    val baseUrl: String = "",
    val tabPaths: Map<RewardPageTabType, String> = emptyMap(),
    val deeplink: String? = null,
    val promotionId: Long? = null,
    val userAgent: String = "",
    val hasError: Boolean = false,
    val pageKey: Int = 0,
) {
    /** The page of the selected tab, or null until the rewards API has named it. */
    val url: String? get() = tabPaths[selectedTab]?.let { baseUrl + it }
}
