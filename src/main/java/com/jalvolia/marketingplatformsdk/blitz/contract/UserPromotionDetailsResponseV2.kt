/*
 * Response model pairing per-user promotion details with their last update time.
 */
package com.jalvolia.marketingplatformsdk.blitz.contract

import java.util.Date

data class UserPromotionDetailsResponseV2(
    val userPromotionDetails: List<UserPromotionDetailsV2>,
    val lastUpdatedTime: Date,
)
