package com.jalvolia.marketingplatformsdk.rewards.data.repository

import messages.RewardsPageAction
import replies.UpdatePromotionsResponse

public class UpdatePromotionsHandler(
    private val repository: DefaultRewardsPageRepository
) : (UpdatePromotionsResponse) -> Unit {
    /**
     * The response is not read; the action always carries code 0.
     */
    override fun invoke(response: UpdatePromotionsResponse) {
        repository.sendAction {
            RewardsPageAction.UpdatePromotions(
                code = 0
            )
        }
    }
}
