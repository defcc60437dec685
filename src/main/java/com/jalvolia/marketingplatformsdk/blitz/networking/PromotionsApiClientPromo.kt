package com.jalvolia.marketingplatformsdk.blitz.networking

import kotlinx.coroutines.flow.first

// Suspends until the client's api flow emits, then returns that first value.
internal suspend fun PromotionsApiClient.firstPromoApiValue() = apiFlow.first()
