/*
 * Handles an update-promotions response by sending an UpdatePromotions action with code fixed at 0
 * through the repository's sendAction; the response itself is not inspected.
 */
package com.jalvolia.marketingplatformsdk.rewards.data.repository

import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardsPageAction
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.UpdatePromotionsResponse

public class UpdatePromotionsHandler(
    private val repository: DefaultRewardsPageRepository
) : (UpdatePromotionsResponse) -> Unit {
    override fun invoke(response: UpdatePromotionsResponse) {
        repository.sendAction {
            RewardsPageAction.UpdatePromotions(
                code = 0
            )
        }
    }
}
