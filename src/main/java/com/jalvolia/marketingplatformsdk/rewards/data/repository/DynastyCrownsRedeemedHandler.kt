/*
 * Handles a crowns-redeemed response by sending the DynastyCrownsRedeemed action through the
 * repository's sendAction; the response contents are not read, so every response yields the same
 * action.
 */
package com.jalvolia.marketingplatformsdk.rewards.data.repository

import com.jalvolia.marketingplatformsdk.rewards.data.model.DynastyCrownsRedeemedResponse
import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardsPageAction

public class DynastyCrownsRedeemedHandler(
    private val repository: DefaultRewardsPageRepository
) : (DynastyCrownsRedeemedResponse) -> Unit {
    override fun invoke(response: DynastyCrownsRedeemedResponse) {
        repository.sendAction { RewardsPageAction.DynastyCrownsRedeemed }
    }
}
