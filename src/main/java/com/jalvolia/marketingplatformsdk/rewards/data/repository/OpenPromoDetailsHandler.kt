/*
 * Turns an open-details response into an OpenPromoDetails action built with its default arguments
 * and sent via the repository's sendAction; the response fields are never consulted, so each
 * response sends an identical action.
 */
package com.jalvolia.marketingplatformsdk.rewards.data.repository

import com.jalvolia.marketingplatformsdk.rewards.data.model.OpenPromoDetailsResponse
import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardsPageAction

public class OpenPromoDetailsHandler(
    private val repository: DefaultRewardsPageRepository
) : (OpenPromoDetailsResponse) -> Unit {
    /** Sends the open-details action for the page's message. */
    override fun invoke(response: OpenPromoDetailsResponse) {
        repository.sendAction {
            RewardsPageAction.OpenPromoDetails()
        }
    }
}
