/*
 * Bridge message payloads; the empty classes stand for messages whose JSON payload is ignored.
 */
package com.jalvolia.marketingplatformsdk.rewards.data.model

/** The payloads the rewards page sends through the bridge, by message name. */
data class ButtonRedirectResponse(val url: String?)

class DynastyCrownsRedeemedResponse

class LaunchNativeDailyRewardsGameResponse

data class OpenPromoDetailsResponse(val promotionId: Long?)
