package com.jalvolia.marketingplatformsdk.rewards.data.repository

import com.jalvolia.marketingplatformsdk.rewards.data.model.OpenPromoDetailsResponse
import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardsPageAction

public class OpenPromoDetailsHandler(
    private val repository: DefaultRewardsPageRepository
) : (OpenPromoDetailsResponse) -> Unit {
    /**
     * The lambda throws NullPointerException after creating the action, so whatever sendAction
     * does with the lambda meets that exception.
     */
    override fun invoke(response: OpenPromoDetailsResponse) {
        repository.sendAction {
            RewardsPageAction.OpenPromoDetails()
            throw NullPointerException()
        }
    }
}
