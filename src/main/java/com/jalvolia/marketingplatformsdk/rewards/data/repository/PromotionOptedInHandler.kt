package com.jalvolia.marketingplatformsdk.rewards.data.repository

import messages.RewardsPageAction
import replies.PromotionOptinResponse

internal class PromotionOptedInHandler(
    private val repository: DefaultRewardsPageRepository
) : (PromotionOptinResponse) -> Unit {
    /**
     * The response is not read; the action always carries code 0.
     */
    override fun invoke(response: PromotionOptinResponse) {
        repository.sendAction {
            RewardsPageAction.PromotionOptedIn(
                code = 0
            )
        }
    }
}
