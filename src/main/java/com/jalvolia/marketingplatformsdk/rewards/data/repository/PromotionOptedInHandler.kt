/*
 * Handles a promotion opt-in response by sending a PromotionOptedIn action with code fixed at 0
 * through the repository's sendAction, whatever the response contains.
 */
package com.jalvolia.marketingplatformsdk.rewards.data.repository

import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardsPageAction
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.PromotionOptinResponse

internal class PromotionOptedInHandler(
    private val repository: DefaultRewardsPageRepository
) : (PromotionOptinResponse) -> Unit {
    override fun invoke(response: PromotionOptinResponse) {
        repository.sendAction {
            RewardsPageAction.PromotionOptedIn(
                code = 0
            )
        }
    }
}
